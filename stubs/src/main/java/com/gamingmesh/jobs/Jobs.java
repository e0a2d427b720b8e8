// Stand-in for the Jobs Reborn plugin: only the members AxoTools reaches by reflection, holding the jobs
// and levels that the console server's `jobs <job> <level>` line gives.
package com.gamingmesh.jobs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Jobs extends JavaPlugin {

    private static final PlayerManager PLAYER_MANAGER = new PlayerManager();

    public static PlayerManager getPlayerManager() {
        return PLAYER_MANAGER;
    }

    public static class PlayerManager {

        private final Map<Player, JobsPlayer> players = new HashMap<>();

        public JobsPlayer getJobsPlayer(Player player) {
            return players.computeIfAbsent(player, key -> new JobsPlayer());
        }
    }

    public static class JobsPlayer {

        private final Map<String, JobProgression> progressions = new LinkedHashMap<>();

        public List<JobProgression> getJobProgression() {
            return new ArrayList<>(progressions.values());
        }

        /** Joins the job at the level, or leaves it at level 0. */
        public void setLevel(String job, int level) {
            if (level <= 0) {
                progressions.remove(job);
            } else {
                progressions.put(job, new JobProgression(new Job(job), level));
            }
        }
    }

    public static class JobProgression {

        private final Job job;
        private final int level;

        JobProgression(Job job, int level) {
            this.job = job;
            this.level = level;
        }

        public Job getJob() {
            return job;
        }

        public int getLevel() {
            return level;
        }
    }

    public static class Job {

        private final String name;

        Job(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
