package org.bralevan;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import consoleserver.ConsoleServer;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the console server with AxoTools, as a server owner would, in a folder of its own; the update check
 * reads the Modrinth stand-in.
 */
abstract class ServerTest {

    @TempDir
    File folder;
    ConsoleServer server;
    AxoTools plugin;

    void start() throws Exception {
        start(false);
    }

    void start(boolean withJobs) throws Exception {
        // Written only before the first start, so a second start in the same test keeps its edits;
        // it points the update check at a local file.
        if (!dataFile("config.yml").exists()) {
            writeDataFile("config.yml", "update-check-url: " + new File("stubs/modrinth/versions.json").toURI() + "\n");
        }
        // A new server over the same folder keeps the data files of an earlier start.
        server = new ConsoleServer(folder);
        if (withJobs) {
            // Jobs is loaded before AxoTools so it is present when AxoTools enables.
            server.loadJobs();
        }
        plugin = (AxoTools) server.load(getClass().getClassLoader());
    }

    void writeDataFile(String name, String text) throws IOException {
        // Creates the data folder so a test can write files before the first start.
        dataFile("").mkdirs();
        Files.writeString(dataFile(name).toPath(), text);
    }

    File dataFile(String name) {
        return new File(folder, "plugins/AxoTools/" + name);
    }
}
