/*
 * Checks how the data files are repaired between two starts in the same folder. Keys deleted from
 * messages.yml come back with their comments while edited values stay, and a removed evolution
 * milestone is not restored. A jobs.yml that fails to parse is renamed to a timestamped .broken
 * backup and replaced by the bundled copy.
 */
package org.bralevan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ConfigFilesTest extends ServerTest {

    /**
     * The comment line is part of the match, so the assertion proves the key returns with its
     * comment, not bare.
     */
    private static final String INVALID_TOOL = "# Sent when /at menu is used without an evolvable tool in hand.\ninvalid-tool:";

    @Test
    void missingKeysComeBackWithTheirCommentsButRemovedEntriesStayRemoved() throws Exception {
        start();
        String messages = Files.readString(dataFile("messages.yml").toPath());
        Files.writeString(dataFile("messages.yml").toPath(), messages
                .replaceAll("(?m)^" + INVALID_TOOL + ".*\n", "")
                .replace("&7Current version: &f{version}", "&7Running {version}"));
        String evolution = Files.readString(dataFile("evolution.yml").toPath());
        // Cuts the adept block out by text, up to the master block; the iron axe then shows 0/2
        // milestones, so the removed entry stays removed.
        Files.writeString(dataFile("evolution.yml").toPath(),
                evolution.substring(0, evolution.indexOf("  adept:")) + evolution.substring(evolution.indexOf("  master:")));

        start();
        assertTrue(Files.readString(dataFile("messages.yml").toPath()).contains(INVALID_TOOL));
        assertTrue(server.run("/at version").startsWith("AxoTools » Running 1.0.0\n"));
        assertTrue(server.output.toString().contains("Updated messages.yml with 1 missing setting(s)."));
        assertFalse(Files.readString(dataFile("evolution.yml").toPath()).contains("adept"));
        server.run("hold IRON_AXE");
        server.run("/at menu");
        assertTrue(server.run("menu").contains("Milestones: 0/2"));
    }

    @Test
    void brokenYamlIsMovedAsideAndTheBundledFileRestored() throws Exception {
        start();
        Files.writeString(dataFile("jobs.yml").toPath(), "enabled: [oops\n");

        start();
        File[] backups = dataFile("").listFiles((dir, name) -> name.matches("jobs\\.yml\\.broken-\\d{8}-\\d{6}\\.bak"));
        assertEquals(1, backups.length);
        assertEquals("enabled: [oops\n", Files.readString(backups[0].toPath()));
        assertArrayEquals(getClass().getResourceAsStream("/jobs.yml").readAllBytes(), Files.readAllBytes(dataFile("jobs.yml").toPath()));
    }
}
