// Stand-in for a Paper server's inventories: the player's own (slot 0 is the hand) and the menus plugins create.
package consoleserver;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.Material;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class ConsoleInventory implements PlayerInventory {

    private final InventoryHolder holder;
    private final ItemStack[] contents;
    private final Component title;

    public ConsoleInventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.contents = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() {
        return contents.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return contents[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    /**
     * Ignores the slot: every equipment slot gives slot 0, or air when it is empty, unlike Paper,
     * which returns the item in the slot asked for.
     */
    @Override
    public ItemStack getItem(EquipmentSlot slot) {
        return contents[0] == null ? new ItemStack(Material.AIR) : contents[0];
    }

    static String plain(Component component) {
        return component == null ? "" : ConsoleServer.strip(LegacyComponentSerializer.legacySection().serialize(component));
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("Menu \"" + plain(title) + "\" (" + contents.length + " slots)");
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] != null) {
                text.append('\n').append(slot).append(": ").append(contents[slot].getType())
                        .append(' ').append(contents[slot].getItemMeta());
            }
        }
        return text.toString();
    }
}
