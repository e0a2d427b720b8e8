// Stand-in for Paper 1.21.4's ItemMeta: name, lore, custom model data and stored data.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Declares just a handful of the many methods on Paper's real ItemMeta interface.
 */
public interface ItemMeta {

    void displayName(Component displayName);

    void lore(List<? extends Component> lore);

    CustomModelDataComponent getCustomModelDataComponent();

    void setCustomModelDataComponent(CustomModelDataComponent component);

    PersistentDataContainer getPersistentDataContainer();

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);
}
