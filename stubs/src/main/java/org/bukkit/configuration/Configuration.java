// Stand-in for Paper 1.21.4's Configuration: a root section.
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {
}
