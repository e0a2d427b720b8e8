/*
 * Checks the menus reached from the hub of a diamond pickaxe that has broken 10 blocks, enough for
 * its first milestone. The hub's tool copy cannot be taken out, and the buttons at slots 11, 15
 * and 22 open the milestone, ability and stats views.
 */
package org.bralevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MenusTest extends ServerTest {

    @BeforeEach
    void openTheHubOfAnEvolvedPickaxe() throws Exception {
        start();
        server.run("hold DIAMOND_PICKAXE");
        for (int block = 0; block < 10; block++) {
            server.run("break");
        }
        server.run("/at menu");
    }

    @Test
    void theToolCopyCannotBeTakenOutOfTheHub() {
        assertEquals("The click is cancelled.\n", server.run("click 13"));
        assertTrue(server.run("menu").contains("\n13: DIAMOND_PICKAXE "));
        // Slot 1 of the player's inventory stays empty, so the clicked copy was not moved into it.
        assertNull(server.player.inventory.getItem(1));
    }

    @Test
    void theMilestonesButtonShowsWhichAreReached() {
        server.run("click 11");
        String menu = server.run("menu");
        assertTrue(menu.startsWith("Menu \"Milestones\" (27 slots)\n10: LIME_DYE \"10 blocks\"\n    Reached\n"
                + "    Reward: efficiency 1\n    Unlocks: haste, battle_rush\n11: GRAY_DYE \"50 blocks\"\n    Not reached\n"), menu);
    }

    @Test
    void theAbilitiesButtonShowsEachAbilitysState() {
        server.run("click 15");
        String menu = server.run("menu");
        assertTrue(menu.contains("\n10: LIME_DYE \"Haste\"\n    State: ACTIVE\n"), menu);
        // Auto Smelt stays blocked until the 50-block milestone, while haste came with the
        // 10-block one.
        assertTrue(menu.contains("\n11: GRAY_DYE \"Auto Smelt\"\n    State: BLOCKED\n    Unlocks at: 50 blocks\n"), menu);
    }

    @Test
    void theStatsButtonShowsTheProgress() {
        server.run("click 22");
        // The next target of 50 is the second milestone.
        assertTrue(server.run("menu").contains("\n13: BOOK \"Diamond Pickaxe\"\n    Usage: 10 blocks\n    Next target: 50 blocks\n"
                + "    Milestones reached: 1/3\n    Abilities unlocked: 1\n    Jobs multiplier: 1.00"));
    }
}
