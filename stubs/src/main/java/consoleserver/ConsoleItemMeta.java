// Stand-in for a Paper server's item meta: name, lore, custom model data and stored data, copied with the item.
package consoleserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class ConsoleItemMeta implements ItemMeta, PersistentDataContainer, CustomModelDataComponent, Cloneable {

    private Component displayName;
    private List<Component> lore = new ArrayList<>();
    private List<Float> floats = new ArrayList<>();
    private Map<NamespacedKey, Object> data = new HashMap<>();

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

    @Override
    @SuppressWarnings("unchecked")
    public <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C defaultValue) {
        return (C) data.getOrDefault(key, defaultValue);
    }

    @Override
    public ConsoleItemMeta clone() {
        try {
            ConsoleItemMeta copy = (ConsoleItemMeta) super.clone();
            copy.lore = new ArrayList<>(lore);
            copy.floats = new ArrayList<>(floats);
            copy.data = new HashMap<>(data);
            return copy;
        } catch (CloneNotSupportedException exception) {
            throw new IllegalStateException(exception);
        }
    }

    @Override
    public String toString() {
        return "\"" + ConsoleInventory.plain(displayName) + "\""
                + lore.stream().map(line -> "\n    " + ConsoleInventory.plain(line)).collect(Collectors.joining());
    }
}
