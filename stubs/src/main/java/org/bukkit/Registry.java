// Stand-in for Paper 1.21.4's Registry: the enchantments, found by their keys.
package org.bukkit;

import consoleserver.ConsoleItemMeta;
import org.bukkit.enchantments.Enchantment;

public interface Registry<T extends Keyed> {

    Registry<Enchantment> ENCHANTMENT = ConsoleItemMeta::enchantment;

    T get(NamespacedKey key);
}
