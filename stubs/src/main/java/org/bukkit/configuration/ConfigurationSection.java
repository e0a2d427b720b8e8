// Stand-in for Paper 1.21.4's ConfigurationSection: the lookups the plugin makes.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    boolean contains(String path, boolean ignoreDefault);

    boolean isConfigurationSection(String path);

    Object get(String path);

    Object get(String path, Object def);

    void set(String path, Object value);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path, int def);

    boolean getBoolean(String path, boolean def);

    double getDouble(String path, double def);

    List<String> getStringList(String path);

    ConfigurationSection getConfigurationSection(String path);

    List<String> getComments(String path);

    void setComments(String path, List<String> comments);

    List<String> getInlineComments(String path);

    void setInlineComments(String path, List<String> comments);
}
