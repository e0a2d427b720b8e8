// Stand-in for Paper 1.21.4's Material: the items that the plugin, its menus and the console server use.
package org.bukkit;

import java.util.Locale;

/**
 * Only these constants exist; other names throw from valueOf and give null from matchMaterial,
 * unlike Paper.
 */
public enum Material {
    AIR, STONE, GRAY_STAINED_GLASS_PANE, EXPERIENCE_BOTTLE, AMETHYST_SHARD, SPYGLASS, LIME_DYE, GRAY_DYE, BOOK,
    WOODEN_PICKAXE, WOODEN_AXE, WOODEN_SHOVEL, WOODEN_HOE, WOODEN_SWORD,
    STONE_PICKAXE, STONE_AXE, STONE_SHOVEL, STONE_HOE, STONE_SWORD,
    IRON_PICKAXE, IRON_AXE, IRON_SHOVEL, IRON_HOE, IRON_SWORD,
    GOLDEN_PICKAXE, GOLDEN_AXE, GOLDEN_SHOVEL, GOLDEN_HOE, GOLDEN_SWORD,
    DIAMOND_PICKAXE, DIAMOND_AXE, DIAMOND_SHOVEL, DIAMOND_HOE, DIAMOND_SWORD,
    NETHERITE_PICKAXE, NETHERITE_AXE, NETHERITE_SHOVEL, NETHERITE_HOE, NETHERITE_SWORD;

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT).replace("MINECRAFT:", "").replace(' ', '_'));
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }
}
