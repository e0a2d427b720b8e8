/*
 * Reports the state of the jobs integration to the player who runs it, judged against the item in
 * their main hand. execute turns away non-players, then queues sendJobsStatus for that player
 * through the plugin's scheduler. sendJobsStatus asks JobsIntegrationService for one status
 * snapshot and prints it line by line. Every line goes through send, which looks up a per-player
 * configurable message by key, with an English fallback and a placeholder map. Output stops early
 * on an API error, on a disabled module or missing plugin, or when no professions are found.
 */
package org.bralevan.commands.subcommands;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bralevan.AxoTools;
import org.bralevan.integrations.JobsIntegrationService;
import org.bralevan.utils.MessageUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class JobsSubCommand implements SubCommand {

    private final AxoTools plugin;

    public JobsSubCommand(AxoTools plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "jobs";
    }

    @Override
    public List<String> getAliases() {
        return List.of("jobstatus", "jobsstatus");
    }

    @Override
    public String getPermission() {
        return "axotools.admin.jobs";
    }

    @Override
    public boolean execute(CommandSender sender, String[] args) {
        // Non-players get the only-players message, but execute still returns true.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(MessageUtils.getColoredMessage(
                    plugin.getConfigManager().getPrefixedMessage(sender, "only-players", plugin.getConfigManager().getMsgOnlyPlayers())));
            return true;
        }
        // The status is built and sent inside a task handed to the plugin's scheduler for this
        // player. execute returns true without waiting for that task.
        plugin.getFoliaScheduler().runEntity(player, () -> sendJobsStatus(player), null);
        return true;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String[] args) {
        return List.of();
    }

    private void sendJobsStatus(Player player) {
        // If the service is absent, the player gets a single unavailable line and nothing else is
        // queried.
        if (plugin.getJobsIntegrationService() == null) {
            send(player, "jobs-status-unavailable", "&#FF4C4CJobs integration service is not loaded.", Map.of());
            return;
        }

        // An empty hand that comes back as null is passed on as a null material, so getType is
        // never called on null.
        ItemStack tool = player.getInventory().getItem(EquipmentSlot.HAND);
        JobsIntegrationService.JobsStatus status = plugin.getJobsIntegrationService().getStatus(player, tool == null ? null : tool.getType());

        send(player, "jobs-status-header", "&#52e5ffJobs Integration Status", Map.of());
        send(player, "jobs-status-module", "&7Module: &f{state}", Map.of("state", status.enabled() ? enabled(player) : disabled(player)));
        send(player, "jobs-status-plugin", "&7Jobs plugin: &f{state}", Map.of("state", status.jobsPluginAvailable() ? enabled(player) : disabled(player)));
        // An empty allowed list is shown as "any". A list such as miner and digger is shown as
        // "miner, digger".
        send(player, "jobs-status-allowed", "&7Allowed jobs: &f{jobs}", Map.of("jobs", status.allowedJobs().isEmpty() ? "any" : String.join(", ", status.allowedJobs())));
        // The header, module, plugin, allowed and tool lines are always sent, even when an error
        // or a disabled state cuts the report short after them. Map.of rejects null values, so
        // every status field put into a placeholder map must be non-null.
        send(player, "jobs-status-tool", "&7Held tool category: &f{tool} &8(require match: {required})", Map.of(
                "tool", status.currentToolCategory(),
                "required", status.requireMatchingTool() ? enabled(player) : disabled(player)
        ));

        // A null or whitespace-only error counts as no error. A real error ends the report after
        // the five summary lines.
        if (status.error() != null && !status.error().isBlank()) {
            send(player, "jobs-status-error", "&#FF4C4CJobs API error: &f{error}", Map.of("error", status.error()));
            return;
        }

        // When the module is off or the jobs plugin is unavailable, the report stops at the five
        // summary lines and the multiplier and per-job details are skipped.
        if (!status.enabled() || !status.jobsPluginAvailable()) {
            return;
        }

        // Each multiplier figure is shown through format with two decimals. For example, a base of
        // 1.5 is shown as "1.50".
        send(player, "jobs-status-multiplier", "&7Multiplier: &f{multiplier} &8(base {base}, per-level {per_level}, max {max}, rounding {rounding})", Map.of(
                "multiplier", format(status.multiplier()),
                "base", format(status.baseMultiplier()),
                "per_level", format(status.perLevelMultiplier()),
                "max", format(status.maxMultiplier()),
                "rounding", status.rounding()
        ));
        send(player, "jobs-status-highest", "&7Highest matching level: &f{level}", Map.of("level", String.valueOf(status.highestMatchingLevel())));

        // Multiplier and highest-level lines have already been sent at this point. Only the
        // per-job lines are replaced by this notice.
        if (status.jobs().isEmpty()) {
            send(player, "jobs-status-no-jobs", "&#FFCC66No Jobs professions were detected for your player.", Map.of());
            return;
        }

        // One line is sent per profession. matched is shown as "matched" or "ignored", and the
        // other flags are shown as yes or no.
        for (JobsIntegrationService.JobStatus job : status.jobs()) {
            send(player, "jobs-status-job-line", "&8- &f{name} &7lvl &f{level} &8({match}; allowed={allowed}; tool={tool_match}; tools={tools})", Map.of(
                    "name", job.name(),
                    "level", String.valueOf(job.level()),
                    "match", job.matched() ? "matched" : "ignored",
                    "allowed", job.allowed() ? "yes" : "no",
                    "tool_match", job.toolMatched() ? "yes" : "no",
                    "tools", job.requiredTools()
            ));
        }
    }

    /**
     * The configured prefix is joined in front of the resolved message before colouring, so colour
     * codes in the prefix are translated too.
     */
    private void send(Player player, String key, String fallback, Map<String, String> placeholders) {
        String message = plugin.getConfigManager().getMessage(player, key, fallback, placeholders);
        player.sendMessage(MessageUtils.getColoredMessage(plugin.getConfigManager().getPrefix() + message));
    }

    /**
     * Gives the player's localized word for an on state, falling back to the configured enabled
     * word. It is shared by the module, plugin and require-match lines.
     */
    private String enabled(Player player) {
        return plugin.getConfigManager().getMessage(player, "enabled-word", plugin.getConfigManager().getMsgEnabledWord());
    }

    /**
     * This is the off counterpart to enabled and is used by the same three lines.
     */
    private String disabled(Player player) {
        return plugin.getConfigManager().getMessage(player, "disabled-word", plugin.getConfigManager().getMsgDisabledWord());
    }

    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the server's default locale is.
     * For example, 2 becomes "2.00".
     */
    private String format(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
