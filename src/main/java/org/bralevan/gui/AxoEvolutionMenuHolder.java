package org.bralevan.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Marks the inventories of the evolution menus and says which menu each one is.
 */
public class AxoEvolutionMenuHolder implements InventoryHolder {

    public enum MenuKind {
        HUB,
        MILESTONES,
        ABILITIES,
        STATS
    }

    private final MenuKind kind;
    private Inventory inventory;

    public AxoEvolutionMenuHolder(MenuKind kind) {
        this.kind = kind;
    }

    public MenuKind getKind() {
        return kind;
    }

    public void bindInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
