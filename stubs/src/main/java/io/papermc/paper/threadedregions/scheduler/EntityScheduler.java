// Stand-in for Paper 1.21.4's EntityScheduler: tasks that follow an entity.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

public interface EntityScheduler {

    ScheduledTask run(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired);
}
