/*
 * Enchantment and level pair. Null becomes blank, names are trimmed and levels are raised to at
 * least 1; EMPTY carries no enchantment.
 */
package org.bralevan.evolution;

public record MilestoneReward(String enchantment, int level) {

    public static final MilestoneReward EMPTY = new MilestoneReward("", 1);

    public MilestoneReward {
        enchantment = enchantment == null ? "" : enchantment.trim();
        level = Math.max(1, level);
    }

    public boolean hasEnchantment() {
        return !enchantment.isBlank();
    }
}
