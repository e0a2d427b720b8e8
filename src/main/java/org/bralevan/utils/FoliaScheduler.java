package org.bralevan.utils;

import org.bralevan.AxoTools;
import org.bukkit.entity.Entity;

/**
 * Runs tasks on the scheduler that owns an entity, so they are safe on Paper and Folia alike.
 */
public class FoliaScheduler {

    private final AxoTools plugin;

    public FoliaScheduler(AxoTools plugin) {
        this.plugin = plugin;
    }

    public void runEntity(Entity entity, Runnable task, Runnable retired) {
        entity.getScheduler().run(plugin, scheduledTask -> task.run(), retired);
    }
}
