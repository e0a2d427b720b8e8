// Stand-in for Paper 1.21.4's HumanEntity: an inventory and the menu it has open.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends Entity {

    PlayerInventory getInventory();

    InventoryView openInventory(Inventory inventory);
}
