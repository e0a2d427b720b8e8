// Stand-in for Paper 1.21.4's Entity: a command sender with its own scheduler.
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {

    EntityScheduler getScheduler();
}
