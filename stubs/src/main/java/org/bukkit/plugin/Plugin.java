// Stand-in for Paper 1.21.4's Plugin.
package org.bukkit.plugin;

public interface Plugin {

    String getName();

    boolean isEnabled();
}
