/*
 * Tells the sender which plugin version is running. When a different latest version is known, it
 * also announces the update and sends download lines. Each text comes from MainConfigManager for
 * that sender, with the prefix in front, and {version} is filled in by plain string replacement.
 */
package org.bralevan.commands.subcommands;

import java.util.Collections;
import java.util.List;

import org.bralevan.AxoTools;
import org.bralevan.config.MainConfigManager;
import org.bralevan.utils.MessageUtils;
import org.bukkit.command.CommandSender;

public class VersionSubCommand implements SubCommand {

    private final AxoTools plugin;

    public VersionSubCommand(AxoTools plugin) {
        this.plugin = plugin;
    }

    @Override public String getName() { return "version"; }
    @Override public List<String> getAliases() { return List.of("ver"); }
    @Override public String getPermission() { return "axotools.version"; }

    @Override
    public boolean execute(CommandSender sender, String[] args) {
        MainConfigManager config = plugin.getConfigManager();
        // The running version is read from the plugin's metadata, not from config.
        String currentVersion = plugin.getPluginMeta().getVersion();

        sender.sendMessage(MessageUtils.getColoredMessage(config.getPrefix() +
                config.getMessage(sender, "update-current", config.getMsgUpdateCurrent()).replace("{version}", currentVersion)));

        // The latest version may be null or blank when it is unknown. In that case only the
        // current-version line is sent.
        String latestVersion = plugin.getLatestVersion();
        // Versions are compared as text, ignoring case, with no ordering. Any difference counts as
        // an update: "1.2" against "1.2.0" triggers the notice, and so would an older version.
        if (latestVersion != null && !latestVersion.isBlank() && !latestVersion.equalsIgnoreCase(currentVersion)) {
            sender.sendMessage(MessageUtils.getColoredMessage(config.getPrefix() +
                    config.getMessage(sender, "update-available", config.getMsgUpdateAvailable()).replace("{version}", latestVersion)));
            sender.sendMessage(MessageUtils.getColoredMessage(config.getPrefix() +
                    config.getMessage(sender, "update-download", config.getMsgUpdateDownload())));
            // The download location line is fixed here and is not read from the message config.
            sender.sendMessage(MessageUtils.getColoredMessage("&7https://modrinth.com/plugin/axotools"));
        }

        // Returns true whether or not an update notice was sent.
        return true;
    }

    @Override public List<String> tabComplete(CommandSender sender, String[] args) { return Collections.emptyList(); }
}
