// Stand-in for Paper 1.21.4's InventoryHolder.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
