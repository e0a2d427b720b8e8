/*
 * Contract for each /at subcommand: a name, aliases (none by default), a permission node,
 * execution and tab completion.
 */
package org.bralevan.commands.subcommands;

import java.util.List;

import org.bukkit.command.CommandSender;

public interface SubCommand {
    String getName();
    default List<String> getAliases() { return List.of(); }
    String getPermission();
    boolean execute(CommandSender sender, String[] args);
    List<String> tabComplete(CommandSender sender, String[] args);
}
