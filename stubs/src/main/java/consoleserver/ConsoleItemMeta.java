// Stand-in for a Paper server's item meta: name, lore, custom model data, stored data and enchantments,
// copied with the item; and the vanilla enchantments of the registry.
package consoleserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class ConsoleItemMeta implements ItemMeta, PersistentDataContainer, CustomModelDataComponent, Cloneable {

    private static final Map<NamespacedKey, Enchantment> ENCHANTMENTS = new HashMap<>();

    static {
        // Only these eleven enchantments are registered; any other key gives null from
        // Registry.ENCHANTMENT, whereas Paper's registry holds every vanilla enchantment.
        for (String name : List.of("efficiency", "unbreaking", "fortune", "silk_touch", "mending", "sharpness",
                "smite", "looting", "sweeping_edge", "fire_aspect", "knockback")) {
            NamespacedKey key = NamespacedKey.minecraft(name);
            ENCHANTMENTS.put(key, new Enchantment() {
                @Override
                public NamespacedKey getKey() {
                    return key;
                }
            });
        }
    }

    private Component displayName;
    private List<Component> lore = new ArrayList<>();
    private List<Float> floats = new ArrayList<>();
    private Map<NamespacedKey, Object> data = new HashMap<>();
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public static Enchantment enchantment(NamespacedKey key) {
        return ENCHANTMENTS.get(key);
    }

    @Override
    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    @Override
    public void lore(List<? extends Component> lore) {
        this.lore = new ArrayList<>(lore);
    }

    @Override
    public CustomModelDataComponent getCustomModelDataComponent() {
        return this;
    }

    @Override
    public void setCustomModelDataComponent(CustomModelDataComponent component) {
        this.floats = new ArrayList<>(((ConsoleItemMeta) component).floats);
    }

    @Override
    public void setFloats(List<Float> floats) {
        this.floats = new ArrayList<>(floats);
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return this;
    }

    @Override
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        data.put(key, value);
    }

    /**
     * The type is ignored: any value under the key counts, while Paper also requires the stored
     * value to match the type.
     */
    @Override
    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        return data.containsKey(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C defaultValue) {
        return (C) data.getOrDefault(key, defaultValue);
    }

    /**
     * ignoreLevelRestriction is ignored and every level is stored, while Paper refuses a level
     * outside the enchantment's range unless that flag is true.
     */
    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return !Integer.valueOf(level).equals(enchantments.put(enchantment, level));
    }

    @Override
    public ConsoleItemMeta clone() {
        try {
            ConsoleItemMeta copy = (ConsoleItemMeta) super.clone();
            copy.lore = new ArrayList<>(lore);
            copy.floats = new ArrayList<>(floats);
            copy.data = new HashMap<>(data);
            copy.enchantments = new LinkedHashMap<>(enchantments);
            return copy;
        } catch (CloneNotSupportedException exception) {
            throw new IllegalStateException(exception);
        }
    }

    @Override
    public String toString() {
        return "\"" + ConsoleInventory.plain(displayName) + "\""
                + lore.stream().map(line -> "\n    " + ConsoleInventory.plain(line)).collect(Collectors.joining())
                + enchantments.entrySet().stream().map(entry -> "\n    enchantment: " + entry.getKey().getKey().getKey()
                        + " " + entry.getValue()).collect(Collectors.joining());
    }
}
