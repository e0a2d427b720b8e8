package org.bralevan.utils;

import org.bukkit.NamespacedKey;
import org.bukkit.plugin.Plugin;

/**
 * Keys of the data AxoTools stores on items.
 */
public final class AxoKeys {

    private AxoKeys() {
    }

    public static NamespacedKey key(Plugin plugin, String name) {
        return new NamespacedKey(plugin, name);
    }
}
