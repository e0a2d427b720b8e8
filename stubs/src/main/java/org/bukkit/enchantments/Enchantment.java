// Stand-in for Paper 1.21.4's Enchantment.
package org.bukkit.enchantments;

import org.bukkit.Keyed;

public abstract class Enchantment implements Keyed {
}
