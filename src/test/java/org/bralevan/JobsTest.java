/*
 * Drives the Jobs integration through the console server. jobs.yml is written before start, the
 * Jobs plugin is loaded or not, and `jobs <job> <level>` lines set the player's professions. Tests
 * read /at jobs reports, break blocks and read the menu, or call the service directly after
 * changing the loaded jobs config and reloading it.
 */
package org.bralevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bralevan.integrations.JobsIntegrationService;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

class JobsTest extends ServerTest {

    /**
     * jobs.yml must exist before start so that the start reads it; op is needed because /at jobs
     * is permission-gated.
     */
    private void startWithJobsConfig(boolean withJobs, String jobsConfig) throws Exception {
        writeDataFile("jobs.yml", jobsConfig);
        start(withJobs);
        server.run("op");
    }

    @Test
    void jobsShowsTheJobsThatMatchTheHeldTool() throws Exception {
        startWithJobsConfig(true, "enabled: true\n");
        server.run("hold DIAMOND_PICKAXE");
        assertTrue(server.run("/at jobs").contains("No Jobs professions were detected"));
        server.run("jobs Miner 20");
        String status = server.run("/at jobs");
        assertTrue(status.contains("Module: enabled\nAxoTools » Jobs plugin: enabled\n"), status);
        // Miner at level 20 gives 1.20. With an axe the job is still listed but ignored, because
        // its tools are only PICKAXE and a match is required, so the multiplier drops to 0.00.
        assertTrue(status.contains("Held tool category: PICKAXE (require match: enabled)\nAxoTools » Multiplier: 1.20 "), status);
        assertTrue(status.contains("Highest matching level: 20\nAxoTools » - Miner lvl 20 (matched; allowed=yes; tool=yes; tools=PICKAXE)\n"), status);
        server.run("hold DIAMOND_AXE");
        status = server.run("/at jobs");
        assertTrue(status.contains("Multiplier: 0.00 ") && status.contains("(ignored; allowed=yes; tool=no;"), status);
    }

    @Test
    void withoutJobsThePluginLineIsDisabled() throws Exception {
        startWithJobsConfig(false, "enabled: true\n");
        String status = server.run("/at jobs");
        assertTrue(status.contains("Module: enabled\nAxoTools » Jobs plugin: disabled\n"), status);
        assertFalse(status.contains("Multiplier"), status);
    }

    @Test
    void aDoubleMultiplierRoundedDownAddsTwoPerBlock() throws Exception {
        startWithJobsConfig(true, "enabled: true\nrounding: floor\n");
        server.run("jobs Miner 100");
        server.run("hold DIAMOND_PICKAXE");
        server.run("break");
        server.run("/at menu");
        // Level 100 gives a multiplier of 2, and floor keeps 2, so one break adds 2 of the 10
        // blocks.
        assertTrue(server.run("menu").contains("Progress: 2/10 blocks"));
    }

    @Test
    void theMultiplierFollowsTheJobsRules() throws Exception {
        startWithJobsConfig(true, "enabled: true\nallowed-jobs: [Woodcutter]\n");
        server.run("jobs Miner 50");
        JobsIntegrationService jobs = plugin.getJobsIntegrationService();
        FileConfiguration config = plugin.getConfigManager().getJobsConfig();
        // Miner is not in allowed-jobs, so the multiplier is 0 for this tool.
        assertEquals(0.0, jobs.getProgressMultiplier(server.player, Material.IRON_PICKAXE));

        config.set("allowed-jobs", null);
        config.set("require-matching-tool", false);
        config.set("rounding", "floor");
        jobs.reload();
        // Level 50 gives 1.5 once no tool match is required; floor turns 1.5 into 1 block and ceil
        // into 2.
        assertEquals(1.5, jobs.getProgressMultiplier(server.player, Material.IRON_AXE));
        assertEquals(1, jobs.getProgressAmount(server.player, Material.IRON_AXE));
        config.set("rounding", "ceil");
        jobs.reload();
        assertEquals(2, jobs.getProgressAmount(server.player, Material.IRON_AXE));

        server.run("jobs Miner 400");
        // Level 400 still gives 2.0, so with these settings the multiplier stops at 2.
        assertEquals(2.0, jobs.getProgressMultiplier(server.player, Material.IRON_AXE));
    }

    @Test
    void requirePluginWithoutJobsGivesNoProgress() throws Exception {
        startWithJobsConfig(false, "enabled: true\nrequire-plugin: true\n");
        assertTrue(server.output.toString().contains("Jobs integration is enabled, but the Jobs plugin is not installed"));
        server.run("hold DIAMOND_PICKAXE");
        server.run("break");
        server.run("/at menu");
        assertTrue(server.run("menu").contains("Progress: 0/10 blocks"));
    }
}
