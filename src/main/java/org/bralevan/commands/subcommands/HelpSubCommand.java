/*
 * Prints a fixed Spanish help listing of the /at subcommands to whoever runs it. An administration
 * block is added only for senders who hold an admin or reload permission. Each line is passed
 * through MessageUtils.getColoredMessage, so the ampersand colour codes and the gradient tag in
 * the title are formatted by that helper before sending. No arguments are read, and tab completion
 * offers nothing.
 */
package org.bralevan.commands.subcommands;

import java.util.Collections;
import java.util.List;

import org.bralevan.AxoTools;
import org.bralevan.utils.MessageUtils;
import org.bukkit.command.CommandSender;

public class HelpSubCommand implements SubCommand {

    private final AxoTools plugin;

    public HelpSubCommand(AxoTools plugin) {
        this.plugin = plugin;
    }

    @Override public String getName() { return "help"; }
    @Override public List<String> getAliases() { return List.of("?", "ayuda"); }
    @Override public String getPermission() { return ""; }

    @Override
    public boolean execute(CommandSender sender, String[] args) {
        // The struck-through dashed rule frames the listing: it is sent above and below the title
        // and once more at the very end.
        sender.sendMessage(MessageUtils.getColoredMessage("&8&m--------------------------------------------------"));
        sender.sendMessage(MessageUtils.getColoredMessage(" &9&lAxoTools &8» <gradient:#52e5ff:#8f7cff><bold>Comandos de Evolución</bold></gradient>"));
        sender.sendMessage(MessageUtils.getColoredMessage("&8&m--------------------------------------------------"));
        sender.sendMessage(MessageUtils.getColoredMessage(" &b&lComandos de Usuario:"));
        sender.sendMessage(MessageUtils.getColoredMessage(" &7* &b/at menu &8- &fAbre el menú principal de evolución de la herramienta."));
        sender.sendMessage(MessageUtils.getColoredMessage(" &7* &b/at toolinfo [gui|text] &8- &fMuestra estadísticas detalladas de tu herramienta."));
        sender.sendMessage(MessageUtils.getColoredMessage(" &7* &b/at lang [idioma] &8- &fCambia tu idioma personal."));
        sender.sendMessage(MessageUtils.getColoredMessage(" &7* &b/at version &8- &fConsulta la versión actual del plugin."));

        // Holding either permission on its own is enough to show the admin block. This check
        // changes only what is listed here; it does not grant or block any of the listed
        // subcommands.
        if (sender.hasPermission("axotools.admin") || sender.hasPermission("axotools.reload")) {
            sender.sendMessage(MessageUtils.getColoredMessage(""));
            sender.sendMessage(MessageUtils.getColoredMessage(" &d&lComandos de Administración:"));
            sender.sendMessage(MessageUtils.getColoredMessage(" &7* &d/at reload &8- &fRecarga toda la configuración y menús."));
            sender.sendMessage(MessageUtils.getColoredMessage(" &7* &d/at sync &8- &fSincroniza la herramienta que sostienes con los hitos."));
            sender.sendMessage(MessageUtils.getColoredMessage(" &7* &d/at testtool <mat> [ability] [lvl] &8- &fCrea una herramienta de prueba."));
            sender.sendMessage(MessageUtils.getColoredMessage(" &7* &d/at cleartesttool [id] &8- &fElimina el modo prueba de una herramienta."));
            sender.sendMessage(MessageUtils.getColoredMessage(" &7* &d/at admintoolsremove confirm &8- &fPurga herramientas no registradas."));
            sender.sendMessage(MessageUtils.getColoredMessage(" &7* &d/at preview &8- &fPrevisualiza menús sin requisitos."));
            sender.sendMessage(MessageUtils.getColoredMessage(" &7* &d/at discordtest &8- &fPrueba el webhook de Discord."));
        }
        // The closing rule is sent outside the permission branch, so both kinds of sender get it.
        sender.sendMessage(MessageUtils.getColoredMessage("&8&m--------------------------------------------------"));
        // There is no failure path. Every sender, with or without the admin permissions, ends with
        // true.
        return true;
    }

    /**
     * Help takes no arguments, so no completions are offered.
     */
    @Override public List<String> tabComplete(CommandSender sender, String[] args) { return Collections.emptyList(); }
}
