// Stand-in for Paper 1.21.4's JavaPlugin: a plugin loaded by the console server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import consoleserver.ConsoleServer;
import io.papermc.paper.plugin.configuration.PluginMeta;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

/**
 * Takes its description from the server's currently loading plugin at construction;
 * setEnabled(false) only clears the flag, while Paper also calls onDisable.
 */
public abstract class JavaPlugin implements Plugin {

    private final ConsoleServer.Description description = ConsoleServer.current().loading();
    private boolean enabled;

    public void onEnable() {
    }

    @Override
    public String getName() {
        return description.name();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        }
    }

    public PluginMeta getPluginMeta() {
        return description;
    }

    public File getDataFolder() {
        return description.dataFolder();
    }

    public Logger getLogger() {
        return description.logger();
    }

    public InputStream getResource(String filename) {
        return description.classLoader().getResourceAsStream(filename);
    }

    public PluginCommand getCommand(String name) {
        return ConsoleServer.current().getCommand(name, this);
    }
}
