/*
 * One milestone at a block count, carrying a fallback enchantment and optional per-tool rewards.
 * rewardFor picks a tool reward in this order: exact material key, then tool category, then the
 * "default" key. If none of these exists, it uses the milestone's own enchantment, or EMPTY when
 * that is blank.
 */
package org.bralevan.evolution;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Material;

public record EvolutionMilestone(int blocksRequired, String enchantment, int level, List<String> unlockAbilities,
        Map<String, MilestoneReward> toolEnchantments) {

    public EvolutionMilestone(int blocksRequired, String enchantment, int level, List<String> unlockAbilities) {
        this(blocksRequired, enchantment, level, unlockAbilities, Map.of());
    }

    /**
     * Trims the enchantment, raises the level to at least 1, and stores immutable copies.
     * List.copyOf and Map.copyOf throw on null elements, keys or values.
     */
    public EvolutionMilestone {
        enchantment = enchantment == null ? "" : enchantment.trim();
        level = Math.max(1, level);
        unlockAbilities = unlockAbilities == null ? List.of() : List.copyOf(unlockAbilities);
        toolEnchantments = toolEnchantments == null ? Map.of() : Map.copyOf(toolEnchantments);
    }

    public MilestoneReward rewardFor(Material toolType) {
        MilestoneReward configuredReward = configuredRewardFor(toolType);
        if (configuredReward != null) {
            return configuredReward;
        }
        // A configured reward wins even if its own enchantment is blank.
        return enchantment.isBlank() ? MilestoneReward.EMPTY : new MilestoneReward(enchantment, level);
    }

    public boolean hasAnyEnchantment() {
        if (!enchantment.isBlank()) {
            return true;
        }
        return toolEnchantments.values().stream().anyMatch(MilestoneReward::hasEnchantment);
    }

    private MilestoneReward configuredRewardFor(Material toolType) {
        if (toolEnchantments.isEmpty()) {
            return null;
        }

        if (toolType != null) {
            // DIAMOND_PICKAXE is looked up as "diamond_pickaxe" first, then as "pickaxe".
            MilestoneReward materialReward = toolEnchantments.get(normalizeRewardKey(toolType.name()));
            if (materialReward != null) {
                return materialReward;
            }

            MilestoneReward categoryReward = toolEnchantments.get(toolCategory(toolType));
            if (categoryReward != null) {
                return categoryReward;
            }
        }

        return toolEnchantments.get("default");
    }

    static String normalizeRewardKey(String key) {
        // For example, " Netherite-Axe " becomes "netherite_axe", and null becomes an empty key.
        return key == null ? "" : key.trim().toLowerCase(Locale.ROOT).replace('-', '_').replace(' ', '_');
    }

    private static String toolCategory(Material toolType) {
        if (toolType == null) {
            return "";
        }

        String name = toolType.name();
        if (name.endsWith("_PICKAXE")) {
            return "pickaxe";
        }
        if (name.endsWith("_AXE")) {
            return "axe";
        }
        if (name.endsWith("_SHOVEL")) {
            return "shovel";
        }
        if (name.endsWith("_HOE")) {
            return "hoe";
        }
        if (name.endsWith("_SWORD")) {
            return "sword";
        }
        // Non-tool materials fall back to their normalized name, which is the same key the
        // material lookup has already tried.
        return normalizeRewardKey(name);
    }
}
