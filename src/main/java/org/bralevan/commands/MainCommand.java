/*
 * Dispatches /axotools to a fixed list of subcommands and offers tab completion for them. Both
 * paths resolve the first argument against each subcommand's name and aliases, check its
 * permission with canUse, and only then pass the full argument array to the subcommand. Unknown
 * names and missing permissions are answered with prefixed messages and reported as handled.
 */
package org.bralevan.commands;

import java.util.List;
import java.util.Locale;

import org.bralevan.AxoTools;
import org.bralevan.commands.subcommands.HelpSubCommand;
import org.bralevan.commands.subcommands.JobsSubCommand;
import org.bralevan.commands.subcommands.MenuSubCommand;
import org.bralevan.commands.subcommands.SubCommand;
import org.bralevan.commands.subcommands.VersionSubCommand;
import org.bralevan.utils.MessageUtils;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Runs /axotools: no argument shows the help, otherwise the subcommand named by its name or an alias.
 */
public class MainCommand implements CommandExecutor, TabCompleter {

    private final AxoTools plugin;
    private final List<SubCommand> subCommands;

    public MainCommand(AxoTools plugin) {
        this.plugin = plugin;
        // Order matters: the first entry is used for a bare /axotools, and findSubCommand returns
        // the first match when names or aliases overlap.
        this.subCommands = List.of(
                new HelpSubCommand(plugin),
                new MenuSubCommand(plugin),
                new VersionSubCommand(plugin),
                new JobsSubCommand(plugin));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments the help subcommand runs. Otherwise the whole array is passed on, with
        // the subcommand name still at index 0.
        SubCommand subCommand = args.length == 0 ? subCommands.get(0) : findSubCommand(args[0]);
        if (subCommand == null) {
            sender.sendMessage(MessageUtils.getColoredMessage(plugin.getConfigManager().getPrefixedMessage(sender,
                    "unknown-command", "&cUnknown subcommand. Use &f/at help&c.")));
            // Returning true stops Bukkit from printing the command's usage text on top of this
            // message.
            return true;
        }
        if (!canUse(sender, subCommand)) {
            sender.sendMessage(MessageUtils.getColoredMessage(plugin.getConfigManager().getPrefixedMessage(sender,
                    "no-permission", "&cYou don't have permission to do that.")));
            return true;
        }
        return subCommand.execute(sender, args);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1) {
            // Subcommands the sender may not use are hidden. Only the typed prefix is lowercased,
            // so typing ME offers menu; a name stored in upper case would never be offered.
            return subCommands.stream()
                    .filter(subCommand -> canUse(sender, subCommand))
                    .map(SubCommand::getName)
                    .filter(name -> name.startsWith(args[0].toLowerCase(Locale.ROOT)))
                    .toList();
        }
        SubCommand subCommand = args.length == 0 ? null : findSubCommand(args[0]);
        // Later arguments are completed by the subcommand only when it exists and is permitted;
        // otherwise nothing is suggested.
        return subCommand != null && canUse(sender, subCommand) ? subCommand.tabComplete(sender, args) : List.of();
    }

    private SubCommand findSubCommand(String name) {
        String lowerName = name.toLowerCase(Locale.ROOT);
        return subCommands.stream()
                .filter(subCommand -> subCommand.getName().equals(lowerName) || subCommand.getAliases().contains(lowerName))
                .findFirst()
                .orElse(null);
    }

    private boolean canUse(CommandSender sender, SubCommand subCommand) {
        String permission = subCommand.getPermission();
        // A null or empty permission lets anyone use the subcommand.
        return permission == null || permission.isEmpty() || sender.hasPermission(permission);
    }
}
