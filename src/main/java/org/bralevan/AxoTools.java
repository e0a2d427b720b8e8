/*
 * Starts the plugin: it builds the config manager, scheduler, jobs integration, evolution manager
 * and menu service, wires the /axotools command and both listeners, then starts an update check.
 * The config manager is built first because the evolution manager reads evolution.yml through it
 * during construction, and the update check reads its address from it. Every service is set before
 * the command and listeners are registered, so commands and events that reach them through the
 * getters find them in place. The latest version is written by a background thread and read by
 * others, which is why that field is volatile.
 */
package org.bralevan;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonParser;
import org.bralevan.commands.MainCommand;
import org.bralevan.config.MainConfigManager;
import org.bralevan.evolution.ToolEvolutionManager;
import org.bralevan.gui.EvolutionMenuService;
import org.bralevan.integrations.JobsIntegrationService;
import org.bralevan.listeners.MenuListener;
import org.bralevan.listeners.ToolProgressListener;
import org.bralevan.utils.FoliaScheduler;
import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class: tools that evolve as players use them.
 */
public class AxoTools extends JavaPlugin {

    private MainConfigManager configManager;
    private FoliaScheduler foliaScheduler;
    private JobsIntegrationService jobsIntegrationService;
    private EvolutionMenuService evolutionMenuService;
    /**
     * Stays null until the background check stores a result, and stays null if that check fails.
     */
    private volatile String latestVersion;

    @Override
    public void onEnable() {
        configManager = new MainConfigManager(this);
        foliaScheduler = new FoliaScheduler(this);
        jobsIntegrationService = new JobsIntegrationService(this);
        ToolEvolutionManager evolutionManager = new ToolEvolutionManager(this);
        evolutionMenuService = new EvolutionMenuService(this, evolutionManager);

        MainCommand mainCommand = new MainCommand(this);
        PluginCommand command = getCommand("axotools");
        command.setExecutor(mainCommand);
        command.setTabCompleter(mainCommand);
        Bukkit.getPluginManager().registerEvents(new ToolProgressListener(this, evolutionManager), this);
        Bukkit.getPluginManager().registerEvents(new MenuListener(this), this);

        checkForUpdates();
        getLogger().info("AxoTools " + getPluginMeta().getVersion() + " enabled.");
    }

    /**
     * Off the server thread, keeps the newest version_number of the version list at the configured address.
     */
    private void checkForUpdates() {
        String address = configManager.getConfig().getString("update-check-url",
                "https://api.modrinth.com/v2/project/axotools/version");
        // Runs on the default asynchronous pool, so the network request does not block the server
        // thread.
        CompletableFuture.runAsync(() -> {
            try (Reader reader = new InputStreamReader(new URL(address).openStream(), StandardCharsets.UTF_8)) {
                // Reads the version_number field of the first element of the returned JSON array.
                // An empty array, a non-array body or a missing field throws a RuntimeException,
                // which the catch below turns into a logged warning.
                latestVersion = JsonParser.parseReader(reader).getAsJsonArray().get(0)
                        .getAsJsonObject().get("version_number").getAsString();
            } catch (IOException | RuntimeException exception) {
                getLogger().warning("Could not check for updates at " + address + ": " + exception);
            }
        });
    }

    public MainConfigManager getConfigManager() {
        return configManager;
    }

    public FoliaScheduler getFoliaScheduler() {
        return foliaScheduler;
    }

    public JobsIntegrationService getJobsIntegrationService() {
        return jobsIntegrationService;
    }

    public EvolutionMenuService getEvolutionMenuService() {
        return evolutionMenuService;
    }

    public String getLatestVersion() {
        return latestVersion;
    }
}
