/*
 * Loads five YAML files, one of them from a menus folder, and offers typed lookups over them for
 * commands and menus. Messages come from messages.yml with caller-given fallbacks, menu layout
 * values come from main-menu.yml, and the config, jobs and evolution files are handed out whole.
 * Menu sizes and slots are clamped or filtered here to fit inventory bounds.
 */
package org.bralevan.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bralevan.AxoTools;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Loads the plugin's YAML files and answers the lookups of commands and menus.
 * This program has one language: the sender passed to the message getters chooses nothing.
 */
public class MainConfigManager {

    private final CustomConfig configFile;
    private final CustomConfig messagesFile;
    private final CustomConfig jobsFile;
    private final CustomConfig evolutionFile;
    private final CustomConfig mainMenuFile;

    public MainConfigManager(AxoTools plugin) {
        configFile = new CustomConfig("config.yml", null, plugin, false);
        messagesFile = new CustomConfig("messages.yml", null, plugin, false);
        jobsFile = new CustomConfig("jobs.yml", null, plugin, false);
        evolutionFile = new CustomConfig("evolution.yml", null, plugin, false);
        mainMenuFile = new CustomConfig("main-menu.yml", "menus", plugin, false);
        // Each file is registered here, in the constructor, before any getter can be called.
        for (CustomConfig file : List.of(configFile, messagesFile, jobsFile, evolutionFile, mainMenuFile)) {
            file.registerConfig();
        }
    }

    public FileConfiguration getConfig() {
        return configFile.getConfig();
    }

    public FileConfiguration getJobsConfig() {
        return jobsFile.getConfig();
    }

    public FileConfiguration getEvolutionConfig() {
        return evolutionFile.getConfig();
    }

    public String getPrefix() {
        return getConfig().getString("prefix", "&9&lAxoTools &8» ");
    }

    public String getMessage(CommandSender sender, String key, String fallback) {
        // Returns the fallback when messages.yml has no value at the key.
        return messagesFile.getConfig().getString(key, fallback);
    }

    public String getMessage(CommandSender sender, String key, String fallback, Map<String, String> placeholders) {
        return replacePlaceholders(getMessage(sender, key, fallback), placeholders);
    }

    /**
     * Replaces each {name} in the text by its value.
     */
    public static String replacePlaceholders(String text, Map<String, String> placeholders) {
        // Entries are replaced in the map's iteration order, so a value that itself contains
        // another {name} can be replaced by a later entry. Example: "{usage}/{target}" with
        // usage=40 and target=100 gives "40/100".
        for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
            text = text.replace("{" + placeholder.getKey() + "}", placeholder.getValue());
        }
        return text;
    }

    public String getPrefixedMessage(CommandSender sender, String key, String fallback) {
        // The prefix is joined directly to the message with no separator, and colour codes are
        // left for the caller to convert.
        return getPrefix() + getMessage(sender, key, fallback);
    }

    public String getMsgOnlyPlayers() {
        // Unlike getMessage, these getters pass no fallback of their own.
        return messagesFile.getConfig().getString("only-players");
    }

    public String getMsgInvalidTool() {
        return messagesFile.getConfig().getString("invalid-tool");
    }

    public String getMsgEnabledWord() {
        return messagesFile.getConfig().getString("enabled-word");
    }

    public String getMsgDisabledWord() {
        return messagesFile.getConfig().getString("disabled-word");
    }

    public String getMsgUpdateCurrent() {
        return messagesFile.getConfig().getString("update-current");
    }

    public String getMsgUpdateAvailable() {
        return messagesFile.getConfig().getString("update-available");
    }

    public String getMsgUpdateDownload() {
        return messagesFile.getConfig().getString("update-download");
    }

    public String getMenuTitle() {
        return messagesFile.getConfig().getString("menu-title");
    }

    public String getMenuToolItemTitle() {
        return messagesFile.getConfig().getString("menu-tool-item-title");
    }

    public List<String> getMenuToolItemLore() {
        return messagesFile.getConfig().getStringList("menu-tool-item-lore");
    }

    public String getToolName(CommandSender sender, Material toolType) {
        StringBuilder name = new StringBuilder();
        // Builds the name from the enum name. DIAMOND_PICKAXE becomes diamond_pickaxe, splits into
        // diamond and pickaxe, and each word gets an upper-case first letter, giving Diamond
        // Pickaxe.
        for (String word : toolType.name().toLowerCase(Locale.ROOT).split("_")) {
            name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    public String getProgressUnit(CommandSender sender, Material toolType) {
        // Returns the same unit for every tool type; the material is not read.
        return getMessage(sender, "progress-unit", "blocks");
    }

    public String getGuiString(CommandSender sender, String path, String fallback) {
        return mainMenuFile.getConfig().getString(path, fallback);
    }

    public List<String> getGuiStringList(CommandSender sender, String path) {
        return getGuiStringList(sender, path, List.of());
    }

    public List<String> getGuiStringList(CommandSender sender, String path, List<String> fallback) {
        // contains is checked first so that a missing path returns the fallback rather than the
        // empty list that getStringList gives.
        return mainMenuFile.getConfig().contains(path) ? mainMenuFile.getConfig().getStringList(path) : fallback;
    }

    public int getGuiInt(String path, int fallback) {
        return mainMenuFile.getConfig().getInt(path, fallback);
    }

    public int getGuiInventorySize(String path, int fallback) {
        // Rounds the configured slot count up to whole rows of nine and clamps it to 1–6 rows. For
        // example, 20 gives (20+8)/9 = 3 rows, or 27 slots; 0 gives 9; 100 gives 54.
        int rows = (getGuiInt(path, fallback) + 8) / 9;
        return Math.max(1, Math.min(6, rows)) * 9;
    }

    public Material getGuiMaterial(String path, Material fallback) {
        // The configured name is resolved with matchMaterial, and an unrecognised name falls back.
        Material material = Material.matchMaterial(mainMenuFile.getConfig().getString(path, fallback.name()));
        return material == null ? fallback : material;
    }

    public int getGuiSlot(String path, int fallback, int size) {
        int slot = getGuiInt(path, fallback);
        // A slot outside 0..size-1 is replaced by the fallback.
        return slot >= 0 && slot < size ? slot : fallback;
    }

    /**
     * Reads slots given as a number, a list, or ranges such as "0-8".
     */
    public List<Integer> getGuiSlots(String path, int size) {
        Object value = mainMenuFile.getConfig().get(path);
        // A list is used as is, a single scalar becomes a one-item list, and a missing value or a
        // nested section gives no slots.
        List<?> entries = value instanceof List<?> list ? list
                : value == null || value instanceof ConfigurationSection ? List.of() : List.of(value);
        List<Integer> slots = new ArrayList<>();
        for (Object entry : entries) {
            // Splits on the first dash only: "0-8" gives 0 and 8, while "5" gives just 5. A range
            // whose first number exceeds its last adds nothing. Out-of-range slots are dropped one
            // by one, so "40-60" in a 54-slot menu keeps 40 to 53. Duplicates are kept.
            String[] range = String.valueOf(entry).split("-", 2);
            try {
                int first = Integer.parseInt(range[0].trim());
                int last = range.length > 1 ? Integer.parseInt(range[1].trim()) : first;
                for (int slot = first; slot <= last; slot++) {
                    if (slot >= 0 && slot < size) {
                        slots.add(slot);
                    }
                }
            } catch (NumberFormatException ignored) {
                // Not a slot: skipped.
            }
        }
        // Order follows the configuration, and that order decides which menu entry lands in which
        // slot.
        return slots;
    }
}
