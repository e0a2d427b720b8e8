// Stand-in for Paper 1.21.4's Listener.
package org.bukkit.event;

public interface Listener {
}
