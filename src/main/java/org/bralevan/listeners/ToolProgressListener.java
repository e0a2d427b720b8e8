/*
 * Turns each uncancelled block break into progress on the evolvable tool in the player's hand. The
 * Jobs integration service sizes the step from the player and the tool type, and the evolution
 * manager adds it to the item. When that step applies at least one milestone, the player gets a
 * message built from per-player config text.
 */
package org.bralevan.listeners;

import java.util.Map;

import org.bralevan.AxoTools;
import org.bralevan.config.MainConfigManager;
import org.bralevan.evolution.EvolutionSyncResult;
import org.bralevan.evolution.ToolEvolutionManager;
import org.bralevan.utils.MessageUtils;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Adds progress to the evolvable tool a player breaks a block with, unless the break is cancelled.
 */
public class ToolProgressListener implements Listener {

    private final AxoTools plugin;
    private final ToolEvolutionManager evolutionManager;

    public ToolProgressListener(AxoTools plugin, ToolEvolutionManager evolutionManager) {
        this.plugin = plugin;
        this.evolutionManager = evolutionManager;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        // A cancelled break counts for nothing; ProgressTest fires one and expects usage 0.
        if (event.isCancelled()) {
            return;
        }
        Player player = event.getPlayer();
        ItemStack tool = player.getInventory().getItem(EquipmentSlot.HAND);
        if (tool == null || !evolutionManager.isEvolvable(tool.getType())) {
            return;
        }
        // Zero or less means no progress at all, as when require-plugin is set without the Jobs
        // plugin (JobsTest then expects 0/10), so the item is left untouched.
        int amount = plugin.getJobsIntegrationService().getProgressAmount(player, tool.getType());
        if (amount <= 0) {
            return;
        }

        EvolutionSyncResult result = evolutionManager.addProgress(tool, amount);
        // Only the last applied milestone is named in the message, even when one call applies
        // several.
        if (result.milestonesApplied() > 0) {
            MainConfigManager config = plugin.getConfigManager();
            String message = config.getMessage(player, "milestone-reached",
                    "&aYour {tool_name} reached the milestone of {blocks} {unit}!", Map.of(
                            "tool_name", config.getToolName(player, tool.getType()),
                            "blocks", String.valueOf(result.lastAppliedMilestone()),
                            "unit", config.getProgressUnit(player, tool.getType())));
            player.sendMessage(MessageUtils.getColoredMessage(config.getPrefix() + message));
        }
    }
}
