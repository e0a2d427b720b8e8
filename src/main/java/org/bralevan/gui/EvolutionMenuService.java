/*
 * Builds and opens the evolution menus for the item in the player's main hand. The hub comes from
 * EvolutionHubMenu. The milestones, abilities and stats menus share one builder that reads size,
 * title, slots and item templates from the menu-layouts section of main-menu.yml and fills them
 * with ToolEvolutionManager's data. Each menu inventory is owned by an AxoEvolutionMenuHolder and
 * each item carries a non-movable mark; MenuListener uses both to cancel clicks.
 */
package org.bralevan.gui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;

import org.bralevan.AxoTools;
import org.bralevan.config.MainConfigManager;
import org.bralevan.evolution.AbilityStatus;
import org.bralevan.evolution.EvolutionMilestone;
import org.bralevan.evolution.MilestoneReward;
import org.bralevan.evolution.SpecialAbilityConfig;
import org.bralevan.evolution.ToolEvolutionManager;
import org.bralevan.utils.AxoKeys;
import org.bralevan.utils.MessageUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Opens the evolution menus for the tool a player holds: the hub, and the milestones, abilities and stats
 * menus behind its buttons.
 */
public class EvolutionMenuService {

    private final AxoTools plugin;
    private final ToolEvolutionManager evolutionManager;
    private final EvolutionHubMenu hubMenu;

    public EvolutionMenuService(AxoTools plugin, ToolEvolutionManager evolutionManager) {
        this.plugin = plugin;
        this.evolutionManager = evolutionManager;
        this.hubMenu = new EvolutionHubMenu(plugin, evolutionManager);
    }

    /**
     * @return false when the player holds no evolvable tool
     */
    public boolean openHub(Player player) {
        // Only the main hand is checked; an empty hand or a non-evolvable item returns false so
        // that the caller reports the error.
        ItemStack tool = player.getInventory().getItem(EquipmentSlot.HAND);
        if (tool == null || !evolutionManager.isEvolvable(tool.getType())) {
            return false;
        }
        player.openInventory(hubMenu.build(player, tool));
        return true;
    }

    /**
     * Opens the milestones, abilities or stats menu of the held tool.
     *
     * @return false when the player holds no evolvable tool
     */
    public boolean openMenu(Player player, AxoEvolutionMenuHolder.MenuKind kind) {
        ItemStack tool = player.getInventory().getItem(EquipmentSlot.HAND);
        if (tool == null || !evolutionManager.isEvolvable(tool.getType())) {
            return false;
        }
        MainConfigManager config = plugin.getConfigManager();
        // Layouts are looked up by the lower-cased kind, such as menu-layouts.milestones, with a
        // default size of 27.
        String path = "menu-layouts." + kind.name().toLowerCase(Locale.ROOT);
        int size = config.getGuiInventorySize(path + ".size", 27);
        AxoEvolutionMenuHolder holder = new AxoEvolutionMenuHolder(kind);
        // The holder is created before the inventory and bound right after, so its getInventory
        // returns this inventory and MenuListener can recognise clicks here by holder type.
        Inventory inventory = Bukkit.createInventory(holder, size,
                MessageUtils.getColoredComponent(config.getGuiString(player, path + ".title", "&8" + kind.name())));
        holder.bindInventory(inventory);

        List<Integer> slots = config.getGuiSlots(path + ".slots", size);
        // HUB also falls to the default branch and shows the stats item, while the hub itself is
        // opened by openHub.
        List<MenuEntry> entries = switch (kind) {
            case MILESTONES -> milestoneEntries(player, tool);
            case ABILITIES -> abilityEntries(player, tool);
            default -> List.of(statsEntry(player, tool));
        };
        for (int index = 0; index < entries.size() && index < size; index++) {
            // Entries take the configured slots in order and then, once those run out, the slot
            // equal to their index. For example, slots "10-16" with nine milestones put the first
            // seven in 10 to 16 and the last two in slots 7 and 8.
            int slot = index < slots.size() ? slots.get(index) : index;
            // Each entry's template picks its item section, such as
            // menu-layouts.milestones.items.reached.
            inventory.setItem(slot, createItem(player, path + ".items." + entries.get(index).template(), entries.get(index)));
        }
        player.openInventory(inventory);
        return true;
    }

    public void playMenuError(Player player) {
        // The configured sound name is parsed as a key and played on the master source with volume
        // and pitch of 1.
        String sound = plugin.getConfigManager().getConfig().getString("menu-error-sound", "entity.villager.no");
        player.playSound(Sound.sound(Key.key(sound), Sound.Source.MASTER, 1.0f, 1.0f));
    }

    private List<MenuEntry> milestoneEntries(Player player, ItemStack tool) {
        Material toolType = tool.getType();
        int usage = evolutionManager.getUsage(tool);
        List<MenuEntry> entries = new ArrayList<>();
        for (EvolutionMilestone milestone : evolutionManager.getMilestones(toolType)) {
            // Uses the same inclusive comparison as getReachedMilestones.
            boolean reached = milestone.blocksRequired() <= usage;
            // Shows the reward for this tool type, so the same milestone can show different
            // enchantments on different tools.
            MilestoneReward reward = milestone.rewardFor(toolType);
            entries.add(new MenuEntry(reached ? "reached" : "locked", reached ? Material.LIME_DYE : Material.GRAY_DYE,
                    "&f{blocks} {unit}", List.of("&7{state}", "&7Reward: &f{reward}", "&7Unlocks: &f{abilities}"), Map.of(
                    "blocks", String.valueOf(milestone.blocksRequired()),
                    "unit", plugin.getConfigManager().getProgressUnit(player, toolType),
                    "state", reached ? "Reached" : "Not reached",
                    "reward", reward.hasEnchantment() ? reward.enchantment() + " " + reward.level() : "-",
                    "abilities", milestone.unlockAbilities().isEmpty() ? "-" : String.join(", ", milestone.unlockAbilities()))));
        }
        return entries;
    }

    private List<MenuEntry> abilityEntries(Player player, ItemStack tool) {
        Set<String> unlocked = evolutionManager.getUnlockedAbilities(tool);
        List<MenuEntry> entries = new ArrayList<>();
        for (SpecialAbilityConfig ability : evolutionManager.getSpecialAbilities(tool.getType()).values()) {
            // Disabled abilities are left out of the menu.
            if (!ability.enabled()) {
                continue;
            }
            // Because milestones are sorted, the lowest milestone that unlocks the ability gives
            // the block count; 0 means no milestone unlocks it.
            int requiredBlocks = evolutionManager.getMilestones(tool.getType()).stream()
                    .filter(milestone -> milestone.unlockAbilities().contains(ability.id()))
                    .mapToInt(EvolutionMilestone::blocksRequired)
                    .findFirst()
                    .orElse(0);
            AbilityStatus status = new AbilityStatus(ability, unlocked.contains(ability.id()), false, 0, requiredBlocks);
            String state = status.state().name();
            // The template is the lower-cased state name, and only the ACTIVE state gets lime dye.
            entries.add(new MenuEntry(state.toLowerCase(Locale.ROOT),
                    status.state() == AbilityStatus.AbilityState.ACTIVE ? Material.LIME_DYE : Material.GRAY_DYE,
                    "{name}", List.of("&7State: &f{state}", "&7Unlocked at: &f{blocks} {unit}"), Map.of(
                    "name", ability.name(),
                    "state", state,
                    "blocks", String.valueOf(status.requiredBlocks()),
                    "unit", plugin.getConfigManager().getProgressUnit(player, tool.getType()))));
        }
        return entries;
    }

    private MenuEntry statsEntry(Player player, ItemStack tool) {
        Material toolType = tool.getType();
        int usage = evolutionManager.getUsage(tool);
        Map<String, String> placeholders = new LinkedHashMap<>();
        placeholders.put("tool_name", plugin.getConfigManager().getToolName(player, toolType));
        placeholders.put("usage", String.valueOf(usage));
        placeholders.put("target", String.valueOf(evolutionManager.getCurrentTarget(toolType, usage)));
        placeholders.put("unit", plugin.getConfigManager().getProgressUnit(player, toolType));
        placeholders.put("milestones", evolutionManager.getReachedMilestones(toolType, usage).size()
                + "/" + evolutionManager.getMilestones(toolType).size());
        // Counts only unlocked ids that are still configured abilities for this tool type, so ids
        // left over from removed abilities are ignored.
        placeholders.put("abilities", String.valueOf(evolutionManager.getUnlockedAbilities(tool).stream()
                .filter(evolutionManager.getSpecialAbilities(toolType)::containsKey).count()));
        // Formatted with the root locale so the decimal separator is always a dot: 1.5 becomes
        // 1.50.
        placeholders.put("multiplier", String.format(Locale.ROOT, "%.2f",
                plugin.getJobsIntegrationService().getProgressMultiplier(player, toolType)));
        return new MenuEntry("info", Material.BOOK, "&f{tool_name}", List.of("&7Usage: &f{usage} {unit}",
                "&7Next target: &f{target} {unit}", "&7Milestones reached: &f{milestones}",
                "&7Abilities unlocked: &f{abilities}", "&7Jobs multiplier: &f{multiplier}"), placeholders);
    }

    private ItemStack createItem(Player player, String path, MenuEntry entry) {
        MainConfigManager config = plugin.getConfigManager();
        // Material, title and lore come from the item's template when configured, and otherwise
        // from the entry's fallbacks. Placeholders are filled before colour codes are converted.
        ItemStack item = new ItemStack(config.getGuiMaterial(path + ".material", entry.fallbackMaterial()));
        ItemMeta meta = item.getItemMeta();
        meta.displayName(MessageUtils.getColoredComponent(entry.fill(config.getGuiString(player, path + ".title", entry.fallbackTitle()))));
        List<Component> lore = new ArrayList<>();
        for (String line : config.getGuiStringList(player, path + ".lore", entry.fallbackLore())) {
            lore.add(MessageUtils.getColoredComponent(entry.fill(line)));
        }
        meta.lore(lore);
        // This mark makes MenuListener cancel clicks on the item wherever it is clicked, not only
        // inside a menu inventory.
        meta.getPersistentDataContainer().set(AxoKeys.key(plugin, "menu_non_movable"), PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * One item of a menu: the template it is drawn from in menus/main-menu.yml, its fallbacks and its placeholders.
     */
    private record MenuEntry(String template, Material fallbackMaterial, String fallbackTitle, List<String> fallbackLore,
                             Map<String, String> placeholders) {

        /**
         * Fills the entry's own placeholders into a configured or fallback text.
         */
        String fill(String text) {
            return MainConfigManager.replacePlaceholders(text, placeholders);
        }
    }
}
