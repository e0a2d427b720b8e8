// Stand-in for Paper 1.21.4's InventoryClickEvent: a player clicks a slot of an open menu.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps only the inventory, clicker, slot and cancel flag, not Paper's click type or action.
 */
public class InventoryClickEvent extends Event {

    private final Inventory inventory;
    private final HumanEntity whoClicked;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory, HumanEntity whoClicked, int slot) {
        this.inventory = inventory;
        this.whoClicked = whoClicked;
        this.slot = slot;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public ItemStack getCurrentItem() {
        return inventory.getItem(slot);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
