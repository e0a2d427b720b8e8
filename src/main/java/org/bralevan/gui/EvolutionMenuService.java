package org.bralevan.gui;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;

import org.bralevan.AxoTools;
import org.bralevan.evolution.ToolEvolutionManager;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Opens the evolution menus for the tool a player holds.
 */
public class EvolutionMenuService {

    private final AxoTools plugin;
    private final ToolEvolutionManager evolutionManager;
    private final EvolutionHubMenu hubMenu;

    public EvolutionMenuService(AxoTools plugin, ToolEvolutionManager evolutionManager) {
        this.plugin = plugin;
        this.evolutionManager = evolutionManager;
        this.hubMenu = new EvolutionHubMenu(plugin, evolutionManager);
    }

    /**
     * @return false when the player holds no evolvable tool
     */
    public boolean openHub(Player player) {
        ItemStack tool = player.getInventory().getItem(EquipmentSlot.HAND);
        if (tool == null || !evolutionManager.isEvolvable(tool.getType())) {
            return false;
        }
        player.openInventory(hubMenu.build(player, tool));
        return true;
    }

    public void playMenuError(Player player) {
        String sound = plugin.getConfigManager().getConfig().getString("menu-error-sound", "entity.villager.no");
        player.playSound(Sound.sound(Key.key(sound), Sound.Source.MASTER, 1.0f, 1.0f));
    }
}
