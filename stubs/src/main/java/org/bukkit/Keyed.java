// Stand-in for Paper 1.21.4's Keyed.
package org.bukkit;

public interface Keyed {

    NamespacedKey getKey();
}
