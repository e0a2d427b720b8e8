package org.bralevan;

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

        getLogger().info("AxoTools " + getPluginMeta().getVersion() + " enabled.");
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
