/*
 * Cancels clicks in evolution menus and on marked menu items, and turns clicks on hub buttons into
 * opening the matching submenu. Buttons are recognised by a byte flag in the clicked item's
 * persistent data, under the keys listed in BUTTONS.
 */
package org.bralevan.listeners;

import java.util.Map;

import org.bralevan.AxoTools;
import org.bralevan.gui.AxoEvolutionMenuHolder;
import org.bralevan.gui.AxoEvolutionMenuHolder.MenuKind;
import org.bralevan.utils.AxoKeys;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Keeps the items of the plugin's menus in place and opens the menus behind the hub's buttons.
 */
public class MenuListener implements Listener {

    /**
     * Each key names a persistent-data flag on a hub button, mapped to the menu that button opens.
     */
    private static final Map<String, MenuKind> BUTTONS = Map.of(
            "menu_open_milestones", MenuKind.MILESTONES,
            "menu_open_abilities", MenuKind.ABILITIES,
            "menu_open_stats", MenuKind.STATS);

    private final AxoTools plugin;

    public MenuListener(AxoTools plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        ItemStack item = event.getCurrentItem();
        // A click passes untouched only when the inventory has a different holder and the clicked
        // item lacks the non-movable mark.
        if (!(event.getInventory().getHolder() instanceof AxoEvolutionMenuHolder) && !hasKey(item, "menu_non_movable")) {
            return;
        }
        event.setCancelled(true);

        if (event.getWhoClicked() instanceof Player player) {
            BUTTONS.forEach((key, kind) -> {
                if (hasKey(item, key)) {
                    // The menu is opened through the scheduler on the player's entity rather than
                    // directly inside the click event.
                    plugin.getFoliaScheduler().runEntity(player, () -> plugin.getEvolutionMenuService().openMenu(player, kind), null);
                }
            });
        }
    }

    private boolean hasKey(ItemStack item, String key) {
        ItemMeta meta = item == null ? null : item.getItemMeta();
        // Only a BYTE value under the key counts; a null item or an item without meta has no key.
        return meta != null && meta.getPersistentDataContainer().has(AxoKeys.key(plugin, key), PersistentDataType.BYTE);
    }
}
