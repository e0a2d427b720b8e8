package org.bralevan;

import java.io.File;

import consoleserver.ConsoleServer;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the console server with AxoTools, as a server owner would, in a folder of its own.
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
        server = new ConsoleServer(folder);
        if (withJobs) {
            server.loadJobs();
        }
        plugin = (AxoTools) server.load(getClass().getClassLoader());
    }

    File dataFile(String name) {
        return new File(folder, "plugins/AxoTools/" + name);
    }
}
