// Stand-in for Paper 1.21.4's PlayerInventory.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

    ItemStack getItem(EquipmentSlot slot);
}
