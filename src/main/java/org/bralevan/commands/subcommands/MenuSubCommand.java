/*
 * Opens the evolution hub menu for a player. execute turns away non-players and queues openMenu
 * for that player on the plugin's scheduler. openMenu asks EvolutionMenuService to open the hub.
 * When that call returns false, it sends the invalid-tool message and then plays the service's
 * menu error feedback. Arguments are ignored and no completions are offered.
 */
package org.bralevan.commands.subcommands;

import java.util.Collections;
import java.util.List;

import org.bralevan.AxoTools;
import org.bralevan.utils.MessageUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MenuSubCommand implements SubCommand {

    private final AxoTools plugin;

    public MenuSubCommand(AxoTools plugin) {
        this.plugin = plugin;
    }

    @Override public String getName() { return "menu"; }
    @Override public List<String> getAliases() { return List.of("hub", "gui"); }
    @Override public String getPermission() { return "axotools.menu"; }

    @Override
    public boolean execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(MessageUtils.getColoredMessage(plugin.getConfigManager().getPrefixedMessage(sender, "only-players", plugin.getConfigManager().getMsgOnlyPlayers())));
            return true;
        }
        plugin.getFoliaScheduler().runEntity(player, () -> openMenu(player), null);
        return true;
    }

    private void openMenu(Player player) {
        // A false result from openHub is always reported as an invalid tool. The text message is
        // sent before the error feedback plays.
        if (!plugin.getEvolutionMenuService().openHub(player)) {
            player.sendMessage(MessageUtils.getColoredMessage(plugin.getConfigManager().getPrefixedMessage(player, "invalid-tool", plugin.getConfigManager().getMsgInvalidTool())));
            plugin.getEvolutionMenuService().playMenuError(player);
        }
    }

    @Override public List<String> tabComplete(CommandSender sender, String[] args) { return Collections.emptyList(); }
}
