// Stand-in for Paper 1.21.4's ScheduledTask: a task handed to a scheduler.
package io.papermc.paper.threadedregions.scheduler;

public interface ScheduledTask {
}
