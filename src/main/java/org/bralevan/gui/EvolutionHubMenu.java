/*
 * Builds the evolution hub inventory for one tool: a filler layer, three buttons that open other
 * panels, and a copy of the tool showing its progress. build first gathers a HubContext from the
 * evolution manager. Each item builder then reads its material, title, lore and model data from
 * config under BASE_PATH, falling back to built-in defaults, and passes all text through
 * replacePlaceholders with that shared context. Items whose metadata is available are tagged
 * non-movable in their persistent data. Filler is placed first, so later items overwrite it in any
 * slot they share.
 */
package org.bralevan.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;

import org.bralevan.AxoTools;
import org.bralevan.config.MainConfigManager;
import org.bralevan.evolution.EvolutionMilestone;
import org.bralevan.evolution.SpecialAbilityConfig;
import org.bralevan.evolution.ToolEvolutionManager;
import org.bralevan.utils.AxoKeys;
import org.bralevan.utils.MessageUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.persistence.PersistentDataType;

/**
 * Builds the evolution hub view for the selected tool.
 */
public class EvolutionHubMenu {

    /**
     * Root config path that every lookup here extends, e.g. BASE_PATH + ".items.stats.material".
     */
    private static final String BASE_PATH = "menu-layouts.evolution-hub";

    private final AxoTools plugin;
    private final ToolEvolutionManager evolutionManager;

    public EvolutionHubMenu(AxoTools plugin, ToolEvolutionManager evolutionManager) {
        this.plugin = plugin;
        this.evolutionManager = evolutionManager;
    }

    /**
     * Fills the inventory in a fixed order of filler, buttons, then tool info, because each
     * setItem replaces whatever an earlier step put in that slot. The size defaults to 27 when
     * config gives none.
     */
    public Inventory build(Player player, ItemStack tool) {
        MainConfigManager config = plugin.getConfigManager();
        int size = config.getGuiInventorySize(BASE_PATH + ".size", 27);
        String title = config.getGuiString(player, BASE_PATH + ".title", config.getMenuTitle());
        Component titleComponent = MessageUtils.getColoredComponent(title);
        // The holder marks the inventory as the hub kind; it is bound after creation because the
        // inventory needs the holder to exist first.
        AxoEvolutionMenuHolder holder = new AxoEvolutionMenuHolder(AxoEvolutionMenuHolder.MenuKind.HUB);
        Inventory inventory = Bukkit.createInventory(holder, size, titleComponent);
        holder.bindInventory(inventory);

        // Computed once and shared by every item builder, so all placeholders show the same
        // numbers.
        HubContext context = resolveContext(player, tool);

        // Fill with filler items
        setStaticItem(player, inventory, config, BASE_PATH + ".items.filler", Material.GRAY_STAINED_GLASS_PANE, context);

        // Milestones button
        setActionItem(player, inventory, config, BASE_PATH + ".items.milestones",
            Material.EXPERIENCE_BOTTLE, "menu_open_milestones",
            "&#3B82F6Milestones", List.of("&7Open milestone progression"),
            context);

        // Abilities button
        setActionItem(player, inventory, config, BASE_PATH + ".items.abilities",
            Material.AMETHYST_SHARD, "menu_open_abilities",
            "&#8B5CF6Special Abilities", List.of("&7Open ability status panel"),
            context);

        // Stats button
        setActionItem(player, inventory, config, BASE_PATH + ".items.stats",
            Material.SPYGLASS, "menu_open_stats",
            "&#EC4899Tool Statistics", List.of("&7Open detailed progression metrics"),
            context);

        // Tool info display
        int legacySlot = config.getGuiInt(BASE_PATH + ".tool-info-slot", 13);
        // The ".items.tool.slot" key takes priority; the older "tool-info-slot" value, default 13,
        // is only the fallback.
        int toolInfoSlot = config.getGuiSlot(BASE_PATH + ".items.tool.slot", legacySlot, size);
        // A slot such as -1 or one equal to size skips the tool display entirely rather than
        // failing.
        if (toolInfoSlot >= 0 && toolInfoSlot < size) {
            inventory.setItem(toolInfoSlot, createToolInfoItem(player, tool, context));
        }

        return inventory;
    }

    /**
     * Places one clickable button in every configured slot. Each button gets two byte markers: the
     * shared non-movable key, and actionKey (e.g. "menu_open_stats"), which tells which button was
     * clicked.
     */
    private void setActionItem(
        Player player,
        Inventory inventory,
        MainConfigManager config,
        String path,
        Material fallbackMaterial,
        String actionKey,
        String fallbackTitle,
        List<String> fallbackLore,
        HubContext context
    ) {
        // Slots come from "<path>.slots" or, if that is empty, from "<path>" itself. If both are
        // empty, the button is left out.
        List<Integer> slots = config.getGuiSlots(path + ".slots", inventory.getSize());
        if (slots.isEmpty()) {
            slots = config.getGuiSlots(path, inventory.getSize());
        }
        if (slots.isEmpty()) {
            return;
        }

        Material material = config.getGuiMaterial(path + ".material", fallbackMaterial);
        String title = config.getGuiString(player, path + ".title", fallbackTitle);
        List<String> loreLines = config.getGuiStringList(player, path + ".lore", fallbackLore);
        // Model data of 0 or less means none is set. A positive value such as 5 is stored as the
        // single float 5.0.
        int customModelData = config.getGuiInt(path + ".custom-model-data", 0);

        for (int slot : slots) {
            // Bad slots are skipped one at a time, so one wrong entry does not stop the others.
            if (slot < 0 || slot >= inventory.getSize()) {
                continue;
            }

            ItemStack item = new ItemStack(material);
            ItemMeta meta = item.getItemMeta();
            // Materials without metadata, such as air, cannot carry the markers, so that slot is
            // skipped.
            if (meta == null) {
                continue;
            }

            meta.displayName(MessageUtils.getColoredComponent(replacePlaceholders(player, title, context)));

            if (customModelData > 0) {
                CustomModelDataComponent cmdComponent = meta.getCustomModelDataComponent();
                cmdComponent.setFloats(List.of((float) customModelData));
                meta.setCustomModelDataComponent(cmdComponent);
            }

            // With no configured or fallback lore, the item keeps no lore rather than an empty
            // list.
            if (!loreLines.isEmpty()) {
                List<Component> lore = new ArrayList<>();
                for (String line : loreLines) {
                    lore.add(MessageUtils.getColoredComponent(replacePlaceholders(player, line, context)));
                }
                meta.lore(lore);
            }

            meta.getPersistentDataContainer().set(
                AxoKeys.key(plugin, "menu_non_movable"),
                PersistentDataType.BYTE,
                (byte) 1
            );
            // This is the only marker that separates an action button from a static item.
            meta.getPersistentDataContainer().set(
                AxoKeys.key(plugin, actionKey),
                PersistentDataType.BYTE,
                (byte) 1
            );

            item.setItemMeta(meta);
            inventory.setItem(slot, item);
        }
    }

    /**
     * Works like setActionItem but adds no action marker. The title defaults to a single space so
     * filler panes show no visible name, and lore has no fallback.
     */
    private void setStaticItem(
        Player player,
        Inventory inventory,
        MainConfigManager config,
        String path,
        Material fallbackMaterial,
        HubContext context
    ) {
        List<Integer> slots = config.getGuiSlots(path + ".slots", inventory.getSize());
        if (slots.isEmpty()) {
            slots = config.getGuiSlots(path, inventory.getSize());
        }
        if (slots.isEmpty()) {
            return;
        }

        Material material = config.getGuiMaterial(path + ".material", fallbackMaterial);
        String title = config.getGuiString(player, path + ".title", " ");
        List<String> loreLines = config.getGuiStringList(player, path + ".lore");
        int customModelData = config.getGuiInt(path + ".custom-model-data", 0);

        for (int slot : slots) {
            if (slot < 0 || slot >= inventory.getSize()) {
                continue;
            }

            ItemStack item = new ItemStack(material);
            ItemMeta meta = item.getItemMeta();
            if (meta == null) {
                continue;
            }

            meta.displayName(MessageUtils.getColoredComponent(replacePlaceholders(player, title, context)));

            if (customModelData > 0) {
                CustomModelDataComponent cmdComponent = meta.getCustomModelDataComponent();
                cmdComponent.setFloats(List.of((float) customModelData));
                meta.setCustomModelDataComponent(cmdComponent);
            }

            if (!loreLines.isEmpty()) {
                List<Component> lore = new ArrayList<>();
                for (String line : loreLines) {
                    lore.add(MessageUtils.getColoredComponent(replacePlaceholders(player, line, context)));
                }
                meta.lore(lore);
            }

            meta.getPersistentDataContainer().set(
                AxoKeys.key(plugin, "menu_non_movable"),
                PersistentDataType.BYTE,
                (byte) 1
            );

            item.setItemMeta(meta);
            inventory.setItem(slot, item);
        }
    }

    private ItemStack createToolInfoItem(Player player, ItemStack tool, HubContext context) {
        // Works on a clone so the player's real tool is never changed by the display edits.
        ItemStack display = tool.clone();
        ItemMeta meta = display.getItemMeta();
        // Without metadata the plain clone is returned, with no custom title and no non-movable
        // marker.
        if (meta == null) {
            return display;
        }

        String itemPath = BASE_PATH + ".items.tool";
        // The title is resolved through three levels: ".items.tool.title", then
        // "menu-texts.evolution-hub.tool-item.title", then the config's general tool-item title.
        String fallbackTitle = plugin.getConfigManager().getGuiString(player,
            "menu-texts.evolution-hub.tool-item.title",
            plugin.getConfigManager().getMenuToolItemTitle());
        String displayName = plugin.getConfigManager().getGuiString(player, itemPath + ".title", fallbackTitle);
        displayName = replacePlaceholders(player, displayName, context);
        meta.displayName(MessageUtils.getColoredComponent(displayName));

        List<Component> lore = new ArrayList<>();
        // Lore uses the same three-level fallback as the title.
        List<String> fallbackLore = plugin.getConfigManager().getGuiStringList(player,
            "menu-texts.evolution-hub.tool-item.lore",
            plugin.getConfigManager().getMenuToolItemLore());
        for (String rawLine : plugin.getConfigManager().getGuiStringList(player, itemPath + ".lore", fallbackLore)) {
            String line = replacePlaceholders(player, rawLine, context);
            lore.add(MessageUtils.getColoredComponent(line));
        }
        // Lore is always set, so the tool's own lore is replaced even when the resolved list is
        // empty.
        meta.lore(lore);

        meta.getPersistentDataContainer().set(
            AxoKeys.key(plugin, "menu_non_movable"),
            PersistentDataType.BYTE,
            (byte) 1
        );

        display.setItemMeta(meta);
        return display;
    }

    /**
     * Derives every number the placeholders show. The level equals the count of milestones reached
     * at the tool's current usage.
     */
    private HubContext resolveContext(Player player, ItemStack tool) {
        Material toolType = tool.getType();
        int usage = evolutionManager.getUsage(tool);
        int target = evolutionManager.getCurrentTarget(toolType, usage);
        List<EvolutionMilestone> milestones = evolutionManager.getMilestones(toolType);
        int unlockedMilestones = evolutionManager.getReachedMilestones(toolType, usage).size();
        int totalMilestones = milestones.size();
        int currentLevel = unlockedMilestones;
        // The next level is capped at the total. For example, with 5 milestones and 2 reached,
        // current is 2 and next is 3; with all 5 reached, next stays 5; with no milestones, next
        // equals current.
        int nextLevel = totalMilestones == 0 ? currentLevel : Math.min(totalMilestones, currentLevel + 1);

        Map<String, SpecialAbilityConfig> abilities = evolutionManager.getSpecialAbilities(toolType);
        Set<String> unlockedAbilityIds = evolutionManager.getUnlockedAbilities(tool);
        // Counts only unlocked ids that are also configured for this tool type; ids stored on the
        // tool without a matching config entry are not counted.
        int unlockedAbilities = unlockedAbilityIds.stream()
            .filter(abilities::containsKey)
            .collect(Collectors.toSet())
            .size();
        // The total counts only abilities whose config is enabled.
        int totalAbilities = (int) abilities.values().stream()
            .filter(SpecialAbilityConfig::enabled)
            .count();

        return new HubContext(
            toolType,
            currentLevel,
            nextLevel,
            usage,
            target,
            unlockedMilestones,
            totalMilestones,
            unlockedAbilities,
            totalAbilities
        );
    }

    /**
     * Null input becomes an empty string. Several tokens are aliases: {usage}, {blocks} and
     * {amount} all give usage, and {target} and {required} both give target. Replacement is
     * literal text, applied in this order.
     */
    private String replacePlaceholders(Player player, String input, HubContext context) {
        if (input == null) {
            return "";
        }

        String usageStr = String.valueOf(context.usage());
        String targetStr = String.valueOf(context.target());

        return input
            .replace("{tool_name}", plugin.getConfigManager().getToolName(player, context.toolType()))
            .replace("{unit}", plugin.getConfigManager().getProgressUnit(player, context.toolType()))
            .replace("{current_level}", String.valueOf(context.currentLevel()))
            .replace("{next_level}", String.valueOf(context.nextLevel()))
            .replace("{usage}", usageStr)
            .replace("{blocks}", usageStr)
            .replace("{amount}", usageStr)
            .replace("{target}", targetStr)
            .replace("{required}", targetStr)
            .replace("{unlocked_milestones}", String.valueOf(context.unlockedMilestones()))
            .replace("{total_milestones}", String.valueOf(context.totalMilestones()))
            .replace("{unlocked_abilities}", String.valueOf(context.unlockedAbilities()))
            .replace("{total_abilities}", String.valueOf(context.totalAbilities()));
    }

    /**
     * Immutable snapshot of the tool's progress, built once for each build call.
     */
    private record HubContext(
        Material toolType,
        int currentLevel,
        int nextLevel,
        int usage,
        int target,
        int unlockedMilestones,
        int totalMilestones,
        int unlockedAbilities,
        int totalAbilities
    ) {}
}
