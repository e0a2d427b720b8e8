// Stand-in for Paper 1.21.4's ItemStack: a material and a copy of its meta.
package org.bukkit.inventory;

import consoleserver.ConsoleItemMeta;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Each stack owns its meta copy; setItemMeta always returns true and throws on null, which Paper
 * accepts to clear meta.
 */
public class ItemStack implements Cloneable {

    private final Material type;
    private ConsoleItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
        this.meta = new ConsoleItemMeta();
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = ((ConsoleItemMeta) itemMeta).clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta.clone();
            return copy;
        } catch (CloneNotSupportedException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
