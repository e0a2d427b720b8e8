// Stand-in for Paper 1.21.4's InventoryView: an open menu.
package org.bukkit.inventory;

public interface InventoryView {
}
