// Stand-in for Paper 1.21.4's Bukkit: static access to the console server.
package org.bukkit;

import consoleserver.ConsoleInventory;
import consoleserver.ConsoleServer;
import net.kyori.adventure.text.Component;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return ConsoleServer.current();
    }

    public static Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return new ConsoleInventory(owner, size, title);
    }
}
