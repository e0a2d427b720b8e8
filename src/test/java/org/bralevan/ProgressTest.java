/*
 * Checks how block breaks evolve tools: milestones and their enchantment rewards on a held
 * pickaxe, a sword's own reward, and a cancelled break adding nothing. A ToolEvolutionManager used
 * directly on an item shows that milestones apply once and that ability ids are not duplicated.
 */
package org.bralevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Set;

import org.bralevan.evolution.EvolutionSyncResult;
import org.bralevan.evolution.ToolEvolutionManager;
import org.bukkit.Material;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ProgressTest extends ServerTest {

    private String breakBlocks(int count) {
        StringBuilder output = new StringBuilder();
        for (int block = 0; block < count; block++) {
            output.append(server.run("break"));
        }
        return output.toString();
    }

    @Test
    void breakingBlocksEvolvesTheHeldPickaxe() throws Exception {
        start();
        server.run("hold DIAMOND_PICKAXE");
        String output = breakBlocks(50);
        // split yields one piece more than there are matches, so 50 breaks crossing the 10 and 50
        // milestones give 2.
        assertEquals(2, output.split("reached the milestone").length - 1);
        assertTrue(output.contains("AxoTools » Your Diamond Pickaxe reached the milestone of 50 blocks!\n"));
        server.run("/at menu");
        // At 50 blocks the next target is 200 and the next level shown is 3; the two milestones
        // have given efficiency 1 and unbreaking 1.
        assertTrue(server.run("menu").contains("Progress: 50/200 blocks\n    Next level: 3\n    Milestones: 2/3\n"
                + "    Abilities: 3/4\n    enchantment: efficiency 1\n    enchantment: unbreaking 1\n"));
    }

    @Test
    void aSwordGetsTheRewardOfItsToolType() throws Exception {
        start();
        server.run("hold DIAMOND_SWORD");
        breakBlocks(10);
        server.run("/at menu");
        assertTrue(server.run("menu").contains("Abilities: 1/2\n    enchantment: sharpness 1\n14:"));
    }

    @Test
    void aCancelledBreakAddsNoProgress() throws Exception {
        start();
        server.run("hold DIAMOND_PICKAXE");
        BlockBreakEvent event = new BlockBreakEvent(server.player);
        event.setCancelled(true);
        server.callEvent(event);
        // A new manager reads the usage from the item itself, so the check does not rely on the
        // plugin's own instance.
        assertEquals(0, new ToolEvolutionManager(plugin).getUsage(server.player.inventory.getItem(0)));
    }

    @Test
    void aMilestoneIsAppliedOnceAndAnAbilityAddedOnce() throws Exception {
        start();
        String evolution = Files.readString(dataFile("evolution.yml").toPath());
        // The edit makes the 50-block milestone grant haste again and writes the tool list in
        // mixed case, so the checks cover duplicates and case-insensitive tool names.
        Files.writeString(dataFile("evolution.yml").toPath(), evolution.replace("[auto_smelt, telepathy]", "[auto_smelt, haste]")
                .replace("[PICKAXE, AXE, SHOVEL]", "[pickaxe, Axe, shovel]"));
        start();
        ToolEvolutionManager manager = new ToolEvolutionManager(plugin);
        ItemStack tool = new ItemStack(Material.IRON_PICKAXE);
        // 10 blocks apply one milestone with two new abilities, and 39 more reach 49 and apply
        // nothing. The 50th applies one milestone that adds only auto_smelt, since haste is
        // already held, so the third field goes 2, 0, 1.
        assertEquals(new EvolutionSyncResult(true, 1, 2, 10), manager.addProgress(tool, 10));
        assertEquals(new EvolutionSyncResult(false, 0, 0, 10), manager.addProgress(tool, 39));
        assertEquals(new EvolutionSyncResult(true, 1, 1, 50), manager.addProgress(tool, 1));
        assertEquals(Set.of("haste", "battle_rush", "auto_smelt"), manager.getUnlockedAbilities(tool));
        assertTrue(manager.getSpecialAbilities(Material.IRON_PICKAXE).containsKey("haste"));
    }
}
