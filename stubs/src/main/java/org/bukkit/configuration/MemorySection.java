// Stand-in for Paper 1.21.4's MemorySection: values in nested maps, with the root's defaults and comments.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class MemorySection implements ConfigurationSection {

    private final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection root;
    private final String path;
    protected Configuration defaults;
    private final Map<String, List<String>> comments = new HashMap<>();
    private final Map<String, List<String>> inlineComments = new HashMap<>();

    protected MemorySection() {
        this.root = this;
        this.path = "";
    }

    protected MemorySection(MemorySection parent, String path) {
        this.root = parent.root;
        this.path = parent.fullPath(path);
    }

    private String fullPath(String key) {
        return path.isEmpty() ? key : path + "." + key;
    }

    /**
     * Lists only keys set here and never adds the defaults' keys, which Bukkit does when
     * options().copyDefaults() is on.
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof MemorySection section) {
                section.getKeys(true).forEach(child -> keys.add(key + "." + child));
            }
        });
        return keys;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean contains(String path, boolean ignoreDefault) {
        return (ignoreDefault ? get(path, null) : get(path)) != null;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    public Object get(String path) {
        return get(path, root.defaults == null ? null : root.defaults.get(fullPath(path)));
    }

    /**
     * An empty path looks up the key "" rather than returning this section as Bukkit does.
     */
    public Object get(String path, Object def) {
        int dot = path.indexOf('.');
        Object value = map.get(dot < 0 ? path : path.substring(0, dot));
        if (dot >= 0) {
            return value instanceof MemorySection section ? section.get(path.substring(dot + 1), def) : def;
        }
        return value == null ? def : value;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else {
                map.put(path, value);
            }
            return;
        }
        String key = path.substring(0, dot);
        if (!(map.get(key) instanceof MemorySection) && value != null) {
            createSection(key);
        }
        if (map.get(key) instanceof MemorySection section) {
            section.set(path.substring(dot + 1), value);
        }
    }

    public ConfigurationSection createSection(String path) {
        MemorySection section = new MemorySection(this, path);
        set(path, section);
        return section;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    public int getInt(String path, int def) {
        return get(path, def) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean value ? value : def;
    }

    public double getDouble(String path, double def) {
        return get(path, def) instanceof Number number ? number.doubleValue() : def;
    }

    public List<String> getStringList(String path) {
        if (!(get(path) instanceof List<?> list)) {
            return new ArrayList<>();
        }
        // Keeps every non-null element via String.valueOf, whereas Bukkit keeps only strings and
        // primitive wrappers and drops other elements such as maps.
        return list.stream().filter(Objects::nonNull).map(String::valueOf).collect(Collectors.toList());
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public List<String> getComments(String path) {
        return root.comments.getOrDefault(fullPath(path), List.of());
    }

    public void setComments(String path, List<String> lines) {
        if (contains(path, true)) {
            root.comments.put(fullPath(path), new ArrayList<>(lines));
        }
    }

    public List<String> getInlineComments(String path) {
        return root.inlineComments.getOrDefault(fullPath(path), List.of());
    }

    public void setInlineComments(String path, List<String> lines) {
        if (contains(path, true)) {
            root.inlineComments.put(fullPath(path), new ArrayList<>(lines));
        }
    }

    protected void clear() {
        map.clear();
        comments.clear();
        inlineComments.clear();
    }
}
