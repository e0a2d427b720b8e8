/*
 * Checks /at version against the version list read by the update check, waiting up to about five
 * seconds for the check to finish.
 */
package org.bralevan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

class UpdateCheckTest extends ServerTest {

    private void awaitTheUpdateCheck() throws InterruptedException {
        // Polls every 10 ms, at most 500 times, until the latest version is known; a timeout does
        // not fail here, so the assertions that follow report it.
        for (int wait = 0; wait < 500 && plugin.getLatestVersion() == null; wait++) {
            Thread.sleep(10);
        }
    }

    @Test
    void versionAnnouncesTheNewerVersionOfTheList() throws Exception {
        start();
        awaitTheUpdateCheck();
        assertEquals("AxoTools » Current version: 1.0.0\nAxoTools » A new version is available: 9.9.9\n"
                + "AxoTools » Download it from Modrinth:\nhttps://modrinth.com/plugin/axotools\n", server.run("/at version"));
    }

    @Test
    void versionShowsOnlyTheCurrentVersionWhenItIsTheLatest() throws Exception {
        // A list whose only entry is 1.0.0 matches the running version, so no update lines follow.
        writeDataFile("versions.json", "[{\"version_number\": \"1.0.0\"}]");
        writeDataFile("config.yml", "update-check-url: " + new File(dataFile(""), "versions.json").toURI() + "\n");
        start();
        awaitTheUpdateCheck();
        assertEquals("1.0.0", plugin.getLatestVersion());
        assertEquals("AxoTools » Current version: 1.0.0\n", server.run("console at ver"));
    }
}
