/*
 * Checks the /at command surface of a newly started server: the first-start files and the enabled
 * log line, help split by operator status, and the hub for a held diamond pickaxe. It also covers
 * refusals for non-tools and for the console, the jobs permission gate and the disabled Jobs
 * status, tab completion by permission, and the unknown-subcommand reply. Each test starts its own
 * server in @BeforeEach.
 */
package org.bralevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {

    @BeforeEach
    void startServer() throws Exception {
        start();
    }

    @Test
    void startCreatesTheBundledFilesAndLogsEnabled() {
        assertTrue(server.output.toString().contains("[INFO] [AxoTools] AxoTools 1.0.0 enabled."));
        for (String name : List.of("config.yml", "messages.yml", "jobs.yml", "evolution.yml", "menus/main-menu.yml")) {
            assertTrue(dataFile(name).isFile(), name);
        }
    }

    @Test
    void helpShowsTheAdminBlockOnlyToAdmins() {
        // A plain player sees no admin block; after op, /at ? gives the help with the admin
        // commands listed.
        String help = server.run("/at help");
        assertTrue(help.contains("/at menu - Abre el menú principal"));
        assertFalse(help.contains("Administración"));
        server.run("op");
        assertTrue(server.run("/at ?").contains("Comandos de Administración:\n * /at reload"));
    }

    @Test
    void menuShowsTheHubOfTheHeldTool() {
        server.run("hold DIAMOND_PICKAXE");
        server.run("/at menu");
        String menu = server.run("menu");
        // Slots and lines come from the console server's text dump of the open menu. Before any
        // break, 0/10 blocks means the first target is 10, and 0/3 and 0/4 are the pickaxe's
        // milestone and ability counts.
        assertTrue(menu.startsWith("Menu \"Tool Evolution\" (27 slots)\n0: GRAY_STAINED_GLASS_PANE \" \"\n"), menu);
        assertTrue(menu.contains("\n11: EXPERIENCE_BOTTLE \"Milestones\"\n    Reached: 0/3\n"), menu);
        assertTrue(menu.contains("\n15: AMETHYST_SHARD \"Special Abilities\"\n    Unlocked: 0/4\n"), menu);
        assertTrue(menu.contains("\n22: SPYGLASS \"Tool Statistics\"\n    Progress: 0/10 blocks\n"), menu);
        assertTrue(menu.contains("\n13: DIAMOND_PICKAXE \"Diamond Pickaxe (level 0)\"\n    Progress: 0/10 blocks\n"
                + "    Next level: 1\n    Milestones: 0/3\n    Abilities: 0/4\n"), menu);
    }

    @Test
    void menuRefusesOtherItemsAndTheConsole() {
        server.run("hold STONE");
        // STONE is not evolvable, so the player gets the invalid-tool message and a villager "no"
        // sound, and no menu opens.
        assertEquals("AxoTools » Hold a pickaxe, axe, shovel, hoe or sword to see its evolution.\n"
                + "[sound] minecraft:entity.villager.no\n", server.run("/at menu"));
        assertEquals("No menu is open.\n", server.run("menu"));
        assertEquals("AxoTools » Only players can use this command.\n", server.run("console at menu"));
    }

    @Test
    void jobsNeedsItsPermissionAndShowsTheIntegrationOff() {
        // /at jobs is refused without permission; with Jobs absent, jobsstatus stops before the
        // Multiplier line.
        assertEquals("AxoTools » You don't have permission to do that.\n", server.run("/at jobs"));
        server.run("op");
        String status = server.run("/at jobsstatus");
        assertTrue(status.contains("AxoTools » Module: disabled\nAxoTools » Jobs plugin: disabled\n"), status);
        assertFalse(status.contains("Multiplier"), status);
    }

    @Test
    void tabCompletesTheSubcommandsTheSenderMayUse() {
        // Completions follow permission, so jobs appears only after op, and a typed prefix filters
        // the list.
        assertEquals("Completions: help, menu, version\n", server.run("tab /at "));
        server.run("op");
        assertEquals("Completions: help, menu, version, jobs\n", server.run("tab /at "));
        assertEquals("Completions: jobs\n", server.run("tab /at j"));
    }

    @Test
    void anUnknownSubcommandGetsAMessage() {
        assertEquals("AxoTools » Unknown subcommand. Use /at help.\n", server.run("/at fly"));
    }
}
