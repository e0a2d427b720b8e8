package org.bralevan.evolution;

import java.util.List;
import java.util.Locale;

import org.bukkit.Material;

/**
 * One entry of {@code special-abilities} in evolution.yml; its id names its {@link AbilityType}.
 */
public record SpecialAbilityConfig(String id, AbilityType type, String name, boolean enabled, List<String> tools) {

    /**
     * @return whether the ability belongs to the tool type; no tools listed means every tool
     */
    public boolean appliesTo(Material toolType) {
        // The leading underscore keeps "axe" from matching IRON_PICKAXE; names may be in any case,
        // so "pickaxe" matches DIAMOND_PICKAXE.
        return tools.isEmpty() || tools.stream().anyMatch(tool -> toolType.name().endsWith("_" + tool.toUpperCase(Locale.ROOT)));
    }
}
