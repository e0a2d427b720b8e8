/*
 * Loads milestone and special-ability definitions from evolution.yml once, at construction, and
 * applies them to tools. A tool's progress is stored in its item's persistent data under three
 * keys: total usage, the block count of the last milestone applied, and a comma-joined list of
 * unlocked ability ids. addProgress reads all three, applies each newly reached milestone's
 * enchantment and abilities, and writes them back; the menus read the same values through the
 * getters. Milestones are kept sorted by required blocks, which addProgress and getCurrentTarget
 * rely on.
 */
package org.bralevan.evolution;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bralevan.AxoTools;
import org.bralevan.utils.AxoKeys;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Reads the milestones and special abilities of evolution.yml, and keeps the progress stored on each tool.
 */
public class ToolEvolutionManager {

    /**
     * Matched against the whole material name, so IRON_PICKAXE or NETHERITE_SWORD qualify, while a
     * name without one of these endings, such as SHEARS, does not.
     */
    private static final String EVOLVABLE_TOOL = ".*_(PICKAXE|AXE|SHOVEL|HOE|SWORD)";

    private final AxoTools plugin;
    /**
     * Shared by every evolvable tool type; only the reward looked up per type differs.
     */
    private final List<EvolutionMilestone> milestones = new ArrayList<>();
    private final Map<String, SpecialAbilityConfig> specialAbilities = new LinkedHashMap<>();

    public ToolEvolutionManager(AxoTools plugin) {
        this.plugin = plugin;
        FileConfiguration config = plugin.getConfigManager().getEvolutionConfig();
        loadMilestones(config);
        loadSpecialAbilities(config);
    }

    public boolean isEvolvable(Material toolType) {
        return toolType != null && toolType.name().matches(EVOLVABLE_TOOL);
    }

    public int getUsage(ItemStack tool) {
        ItemMeta meta = tool.getItemMeta();
        // Returns zero when the item has no meta or no stored usage.
        return meta == null ? 0 : meta.getPersistentDataContainer().getOrDefault(
                AxoKeys.key(plugin, "tool_usage"), PersistentDataType.INTEGER, 0);
    }

    public Set<String> getUnlockedAbilities(ItemStack tool) {
        ItemMeta meta = tool.getItemMeta();
        String stored = meta == null ? "" : meta.getPersistentDataContainer().getOrDefault(
                AxoKeys.key(plugin, "unlocked_abilities"), PersistentDataType.STRING, "");
        // Splitting an empty string yields one empty element, which is removed next. The linked
        // set keeps the stored order and drops repeated ids.
        Set<String> abilities = new LinkedHashSet<>(Arrays.asList(stored.split(",")));
        abilities.remove("");
        return abilities;
    }

    /**
     * Adds usage to the tool, then applies each milestone it newly reaches: the reward for its type and the
     * abilities it unlocks.
     */
    public EvolutionSyncResult addProgress(ItemStack tool, int amount) {
        ItemMeta meta = tool.getItemMeta();
        PersistentDataContainer data = meta.getPersistentDataContainer();
        int usage = getUsage(tool) + amount;
        // Block count of the highest milestone already applied. Milestones at or below it are
        // skipped, so each reward is given once even though every reached milestone is returned
        // again on each call.
        int lastApplied = data.getOrDefault(AxoKeys.key(plugin, "last_milestone"), PersistentDataType.INTEGER, 0);
        Set<String> abilities = getUnlockedAbilities(tool);
        int milestonesApplied = 0;
        int abilitiesAdded = 0;
        // Example with milestones at 100 and 500: a tool at 90 gaining 20 reaches 110, applies 100
        // and stores 100. Going later from 480 to 510 skips 100 and applies only 500. A milestone
        // with the same block count as one just applied is skipped too.
        for (EvolutionMilestone milestone : getReachedMilestones(tool.getType(), usage)) {
            if (milestone.blocksRequired() <= lastApplied) {
                continue;
            }
            MilestoneReward reward = milestone.rewardFor(tool.getType());
            if (reward.hasEnchantment()) {
                // Enchantment names are looked up in the minecraft namespace, in lower case. An
                // unknown name is only logged, and the milestone still counts as applied.
                Enchantment enchantment = Registry.ENCHANTMENT.get(NamespacedKey.minecraft(reward.enchantment().toLowerCase(Locale.ROOT)));
                if (enchantment == null) {
                    plugin.getLogger().warning("Unknown enchantment in evolution.yml: " + reward.enchantment() + ".");
                } else {
                    // The true flag allows levels above the enchantment's normal maximum.
                    meta.addEnchant(enchantment, reward.level(), true);
                }
            }
            for (String ability : milestone.unlockAbilities()) {
                // Only abilities not already on the tool are counted.
                abilitiesAdded += abilities.add(ability) ? 1 : 0;
            }
            lastApplied = milestone.blocksRequired();
            milestonesApplied++;
        }
        data.set(AxoKeys.key(plugin, "tool_usage"), PersistentDataType.INTEGER, usage);
        data.set(AxoKeys.key(plugin, "last_milestone"), PersistentDataType.INTEGER, lastApplied);
        data.set(AxoKeys.key(plugin, "unlocked_abilities"), PersistentDataType.STRING, String.join(",", abilities));
        // Changes to the meta reach the item only when it is set back here.
        tool.setItemMeta(meta);
        // Reports whether any milestone was applied, how many were applied, how many abilities
        // were new, and the stored last milestone.
        return new EvolutionSyncResult(milestonesApplied > 0, milestonesApplied, abilitiesAdded, lastApplied);
    }

    public List<EvolutionMilestone> getMilestones(Material toolType) {
        // Returns a copy, so callers cannot change the loaded list; non-evolvable types get an
        // empty list.
        return isEvolvable(toolType) ? List.copyOf(milestones) : List.of();
    }

    public List<EvolutionMilestone> getReachedMilestones(Material toolType, int usage) {
        // Inclusive: usage equal to a milestone's block count counts as reached.
        return getMilestones(toolType).stream().filter(milestone -> milestone.blocksRequired() <= usage).toList();
    }

    /**
     * @return the blocks of the next milestone, or of the last one once all are reached
     */
    public int getCurrentTarget(Material toolType, int usage) {
        List<EvolutionMilestone> toolMilestones = getMilestones(toolType);
        // Relies on ascending order. With milestones at 100 and 500, usage 120 gives 500 and usage
        // 600 also gives 500; with no milestones the usage itself is returned.
        return toolMilestones.stream()
                .mapToInt(EvolutionMilestone::blocksRequired)
                .filter(blocks -> blocks > usage)
                .findFirst()
                .orElse(toolMilestones.isEmpty() ? usage : toolMilestones.get(toolMilestones.size() - 1).blocksRequired());
    }

    public Map<String, SpecialAbilityConfig> getSpecialAbilities(Material toolType) {
        Map<String, SpecialAbilityConfig> abilities = new LinkedHashMap<>();
        specialAbilities.forEach((id, ability) -> {
            // A non-evolvable type gets an empty map, and the linked map keeps the order of
            // evolution.yml.
            if (isEvolvable(toolType) && ability.appliesTo(toolType)) {
                abilities.put(id, ability);
            }
        });
        return abilities;
    }

    private void loadMilestones(FileConfiguration config) {
        ConfigurationSection section = config.getConfigurationSection("milestones");
        // Each key under milestones is one milestone, and a missing section loads none. Missing
        // block counts default to 0 and missing levels to 1.
        for (String key : section == null ? Set.<String>of() : section.getKeys(false)) {
            String path = "milestones." + key + ".";
            Map<String, MilestoneReward> toolEnchantments = new HashMap<>();
            ConfigurationSection rewards = config.getConfigurationSection(path + "tool-enchantments");
            for (String tool : rewards == null ? Set.<String>of() : rewards.getKeys(false)) {
                String rewardPath = path + "tool-enchantments." + tool + ".";
                // Per-tool rewards are stored under the normalized form of each key in
                // tool-enchantments.
                toolEnchantments.put(EvolutionMilestone.normalizeRewardKey(tool), new MilestoneReward(
                        config.getString(rewardPath + "enchantment", ""), config.getInt(rewardPath + "level", 1)));
            }
            milestones.add(new EvolutionMilestone(config.getInt(path + "blocks", 0), config.getString(path + "enchantment", ""),
                    config.getInt(path + "level", 1), config.getStringList(path + "unlock-abilities"), toolEnchantments));
        }
        // Sorting makes the list ascending whatever the key order in the file, as addProgress and
        // getCurrentTarget require.
        milestones.sort(Comparator.comparingInt(EvolutionMilestone::blocksRequired));
    }

    private void loadSpecialAbilities(FileConfiguration config) {
        ConfigurationSection section = config.getConfigurationSection("special-abilities");
        for (String id : section == null ? Set.<String>of() : section.getKeys(false)) {
            String path = "special-abilities." + id + ".";
            try {
                // The id must name an AbilityType constant once it is upper-cased and its dashes
                // become underscores, so an id like a-b maps to A_B. valueOf throws for any other
                // id, which is logged and skipped; stored abilities stay keyed by their original
                // id.
                AbilityType type = AbilityType.valueOf(id.toUpperCase(Locale.ROOT).replace('-', '_'));
                specialAbilities.put(id, new SpecialAbilityConfig(id, type, config.getString(path + "name", id),
                        config.getBoolean(path + "enabled", true), config.getStringList(path + "tools")));
            } catch (IllegalArgumentException exception) {
                plugin.getLogger().warning("Unknown special ability in evolution.yml: " + id + ".");
            }
        }
    }
}
