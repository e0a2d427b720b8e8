/*
 * Computes a progress multiplier and a whole-number progress amount for a player from their levels
 * in the Jobs plugin, which is reached only through reflection. reload copies the jobs config into
 * fields (allowed jobs, per-job tool categories, multiplier bounds, rounding mode) that every
 * later call reads, and the constructor calls it so those fields are set before first use.
 * getProgressAmount goes through getProgressMultiplier to getPlayerJobs, which reads each job
 * progression and checks the job's normalized names against the allowed jobs and tool categories.
 * getStatus runs the same scan but returns a snapshot record for display. Warnings for a missing
 * plugin or a reflection failure are logged at most once between reloads.
 */
package org.bralevan.integrations;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.bralevan.AxoTools;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class JobsIntegrationService {
    /**
     * Fully qualified name of the Jobs main class, loaded by name through the Jobs plugin's class
     * loader in getJobsPlayer.
     */
    private static final String JOBS_MAIN_CLASS = "com.gamingmesh.jobs.Jobs";
    /**
     * Tried in this order for a display name, and all of them are collected as name candidates for
     * matching config keys.
     */
    private static final List<String> JOB_NAME_METHODS = List.of("getName", "getJobFullName", "getDisplayName", "getJobDisplayName", "getShortName");

    private final AxoTools plugin;
    private boolean enabled;
    private boolean requirePlugin;
    private boolean requireMatchingTool;
    /**
     * Holds normalized names; an empty set means every job is allowed.
     */
    private Set<String> allowedJobs = Set.of();
    private List<String> allowedJobsDisplay = List.of();
    /**
     * Keyed by normalized job name; values hold only the five canonical categories PICKAXE, AXE,
     * SHOVEL, HOE and SWORD.
     */
    private Map<String, Set<String>> jobToolCategories = Map.of();
    private Map<String, List<String>> jobToolCategoriesDisplay = Map.of();
    private double baseMultiplier = 1.0D;
    private double perLevelMultiplier = 0.01D;
    private double maxMultiplier = 2.0D;
    private RoundingMode roundingMode = RoundingMode.CHANCE;
    /**
     * These once-only flags are cleared by reload, so each reload can log each warning once more.
     */
    private boolean warnedUnavailable;
    private boolean warnedReflectionFailure;

    public JobsIntegrationService(AxoTools plugin) {
        this.plugin = plugin;
        // Fills every config-derived field before any other method reads it.
        reload();
    }

    public void reload() {
        FileConfiguration config = plugin.getConfigManager().getJobsConfig();
        this.enabled = config.getBoolean("enabled", false);
        this.requirePlugin = config.getBoolean("require-plugin", false);
        this.requireMatchingTool = config.getBoolean("require-matching-tool", true);
        List<String> configuredAllowedJobs = config.getStringList("allowed-jobs");
        // The matching set is normalized, while the display list below keeps the trimmed text as
        // written, so "&aMiner" is matched as "miner" but shown unchanged.
        this.allowedJobs = parseAllowedJobs(configuredAllowedJobs);
        this.allowedJobsDisplay = configuredAllowedJobs.stream()
                .filter(job -> job != null && !job.isBlank())
                .map(String::trim)
                .distinct()
                .toList();
        parseJobToolCategories(config);
        // The base is never below 1.0 and the maximum is never below the base; for example, base
        // 0.5 and max 0.8 become base 1.0 and max 1.0.
        this.baseMultiplier = Math.max(1.0D, config.getDouble("progress-multiplier.base", 1.0D));
        this.perLevelMultiplier = Math.max(0.0D, config.getDouble("progress-multiplier.per-level", 0.01D));
        this.maxMultiplier = Math.max(this.baseMultiplier, config.getDouble("progress-multiplier.max", 2.0D));
        this.roundingMode = parseRoundingMode(config.getString("rounding", "chance"));
        this.warnedUnavailable = false;
        this.warnedReflectionFailure = false;
        // Warns on reload as well as per call, so a missing Jobs plugin shows up in the log at
        // startup.
        if (this.enabled && this.requirePlugin && !isJobsEnabled()) {
            warnJobsUnavailable();
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getProgressAmount(Player player) {
        return getProgressAmount(player, null);
    }

    /**
     * A result of 0 means the player earns no progress; otherwise the result is at least 1,
     * rounded by the configured mode.
     */
    public int getProgressAmount(Player player, Material toolType) {
        double multiplier = getProgressMultiplier(player, toolType);
        if (multiplier <= 0.0D) {
            return 0;
        }
        return multiplierToAmount(multiplier);
    }

    public double getProgressMultiplier(Player player) {
        return getProgressMultiplier(player, null);
    }

    /**
     * Returns 1.0 as the neutral value when the integration is off, Jobs is absent and not
     * required, or no job matches and a matching tool is not required; returns 0.0 to block
     * progress.
     */
    public double getProgressMultiplier(Player player, Material toolType) {
        if (!this.enabled || player == null) {
            return 1.0D;
        }
        if (!isJobsEnabled()) {
            if (this.requirePlugin) {
                warnJobsUnavailable();
                return 0.0D;
            }
            return 1.0D;
        }

        int highestJobLevel = getHighestMatchingJobLevel(player, toolType);
        if (highestJobLevel <= 0) {
            if (this.requireMatchingTool) {
                return 0.0D;
            }
            return 1.0D;
        }

        // With base 1.0 and per-level 0.01, level 35 gives 1.35, and level 150 gives 2.5, which is
        // capped to a max of 2.0.
        double multiplier = this.baseMultiplier + (highestJobLevel * this.perLevelMultiplier);
        return Math.max(1.0D, Math.min(this.maxMultiplier, multiplier));
    }

    public JobsStatus getStatus(Player player) {
        return getStatus(player, null);
    }

    /**
     * Builds a snapshot for display. The reported multiplier is 1.0 when the integration is off
     * and 0.0 when it is on but there is no player, no Jobs plugin or no matching job; error is
     * set only after a reflection failure.
     */
    public JobsStatus getStatus(Player player, Material toolType) {
        boolean jobsAvailable = isJobsEnabled();
        if (!this.enabled || player == null || !jobsAvailable) {
            return new JobsStatus(this.enabled, jobsAvailable, this.allowedJobsDisplay, this.requireMatchingTool,
                    toolCategory(toolType), this.baseMultiplier, this.perLevelMultiplier, this.maxMultiplier,
                    this.roundingMode.configName(), 0, this.enabled ? 0.0D : 1.0D, List.of(), null);
        }

        try {
            List<JobStatus> jobs = getPlayerJobs(player, toolType);
            int highestLevel = jobs.stream().filter(JobStatus::matched).mapToInt(JobStatus::level).max().orElse(0);
            // Uses the same clamp as getProgressMultiplier, but a highest level of 0 always
            // reports 0.0.
            double multiplier = highestLevel <= 0 ? 0.0D : Math.max(1.0D, Math.min(this.maxMultiplier, this.baseMultiplier + (highestLevel * this.perLevelMultiplier)));
            return new JobsStatus(this.enabled, jobsAvailable, this.allowedJobsDisplay, this.requireMatchingTool,
                    toolCategory(toolType), this.baseMultiplier, this.perLevelMultiplier, this.maxMultiplier,
                    this.roundingMode.configName(), highestLevel, multiplier, jobs, null);
        } catch (ReflectiveOperationException | LinkageError ex) {
            warnReflectionFailure(ex);
            return new JobsStatus(this.enabled, jobsAvailable, this.allowedJobsDisplay, this.requireMatchingTool,
                    toolCategory(toolType), this.baseMultiplier, this.perLevelMultiplier, this.maxMultiplier,
                    this.roundingMode.configName(), 0, 0.0D, List.of(), unwrapMessage(ex));
        }
    }

    /**
     * Returns the highest level among jobs that pass both the allowed-job and tool checks, or 0
     * when none match or reflection fails; because it returns 0, a reflection failure is treated
     * like having no matching job.
     */
    private int getHighestMatchingJobLevel(Player player, Material toolType) {
        try {
            int highestLevel = 0;
            for (JobStatus job : getPlayerJobs(player, toolType)) {
                if (!job.matched()) {
                    continue;
                }
                highestLevel = Math.max(highestLevel, job.level());
            }
            return highestLevel;
        } catch (ReflectiveOperationException | LinkageError ex) {
            warnReflectionFailure(ex);
            return 0;
        }
    }

    /**
     * Returns an empty list when Jobs has no record for the player. Otherwise it builds one entry
     * per progression, skipping null progressions and progressions with no job. getJobProgression
     * must exist, while getJob may be missing.
     */
    private List<JobStatus> getPlayerJobs(Player player, Material toolType) throws ReflectiveOperationException {
        Object jobsPlayer = getJobsPlayer(player);
        if (jobsPlayer == null) {
            return List.of();
        }
        Object progressions = invokeRequired(jobsPlayer, "getJobProgression");
        List<JobStatus> jobs = new ArrayList<>();
        for (Object progression : toObjectList(progressions)) {
            if (progression == null) {
                continue;
            }
            Object job = invokeOptional(progression, "getJob");
            if (job == null) {
                continue;
            }
            String displayName = resolveJobDisplayName(job);
            int level = resolveLevel(progression);
            boolean allowed = matchesAllowedJob(job);
            boolean toolMatched = matchesJobTool(job, toolType);
            boolean matched = allowed && toolMatched;
            jobs.add(new JobStatus(displayName, level, allowed, toolMatched, matched, describeJobToolCategories(job)));
        }
        return List.copyOf(jobs);
    }

    /**
     * Returns null when the Jobs plugin is absent or disabled, or when its player manager is null.
     */
    private Object getJobsPlayer(Player player) throws ReflectiveOperationException {
        Plugin jobsPlugin = Bukkit.getPluginManager().getPlugin("Jobs");
        if (jobsPlugin == null || !jobsPlugin.isEnabled()) {
            return null;
        }
        // Loads the class through the Jobs plugin's own class loader without running its static
        // initializers.
        Class<?> jobsClass = Class.forName(JOBS_MAIN_CLASS, false, jobsPlugin.getClass().getClassLoader());
        // Invoked with a null target, so getPlayerManager must be a static method.
        Object playerManager = findMethod(jobsClass, "getPlayerManager").invoke(null);
        if (playerManager == null) {
            return null;
        }
        return findMethod(playerManager.getClass(), "getJobsPlayer", Player.class).invoke(playerManager, player);
    }

    /**
     * Succeeds when any one of the job's name candidates equals a configured allowed name.
     */
    private boolean matchesAllowedJob(Object job) throws ReflectiveOperationException {
        if (this.allowedJobs.isEmpty()) {
            return true;
        }
        for (String candidate : resolveJobNameCandidates(job)) {
            if (this.allowedJobs.contains(candidate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When a matching tool is required, a null tool never matches, and a job with no configured
     * categories never matches either.
     */
    private boolean matchesJobTool(Object job, Material toolType) throws ReflectiveOperationException {
        if (!this.requireMatchingTool) {
            return true;
        }
        if (toolType == null) {
            return false;
        }
        Set<String> configuredCategories = resolveJobToolCategories(job);
        // toolCategory returns the material name for non-tools, for example "STONE", which is
        // never among the stored categories, so non-tools fail here.
        return !configuredCategories.isEmpty() && configuredCategories.contains(toolCategory(toolType));
    }

    /**
     * Returns the categories for the first name candidate that has a config entry, in candidate
     * order.
     */
    private Set<String> resolveJobToolCategories(Object job) throws ReflectiveOperationException {
        for (String candidate : resolveJobNameCandidates(job)) {
            Set<String> categories = this.jobToolCategories.get(candidate);
            if (categories != null) {
                return categories;
            }
        }
        return Set.of();
    }

    private String describeJobToolCategories(Object job) throws ReflectiveOperationException {
        for (String candidate : resolveJobNameCandidates(job)) {
            List<String> categories = this.jobToolCategoriesDisplay.get(candidate);
            if (categories != null && !categories.isEmpty()) {
                return String.join(", ", categories);
            }
        }
        // A dash stands for a job with no configured tool categories in the status output.
        return "-";
    }

    /**
     * Falls back to the job object's string form when every name method is missing, returns null
     * or returns blank text.
     */
    private String resolveJobDisplayName(Object job) throws ReflectiveOperationException {
        for (String methodName : JOB_NAME_METHODS) {
            Object value = invokeOptional(job, methodName);
            if (value != null && !String.valueOf(value).isBlank()) {
                return String.valueOf(value);
            }
        }
        return String.valueOf(job);
    }

    /**
     * Insertion order follows JOB_NAME_METHODS, with the string form of the job last. Duplicates
     * collapse, and an empty name is dropped so it cannot match anything.
     */
    private Set<String> resolveJobNameCandidates(Object job) throws ReflectiveOperationException {
        Set<String> candidates = new LinkedHashSet<>();
        for (String methodName : JOB_NAME_METHODS) {
            Object value = invokeOptional(job, methodName);
            if (value != null) {
                candidates.add(normalizeJobName(String.valueOf(value)));
            }
        }
        candidates.add(normalizeJobName(String.valueOf(job)));
        candidates.remove("");
        return candidates;
    }

    /**
     * Negative levels become 0; a non-numeric value is parsed from its string form, and text that
     * cannot be parsed, such as "null", gives 0.
     */
    private int resolveLevel(Object progression) throws ReflectiveOperationException {
        Object value = invokeRequired(progression, "getLevel");
        if (value instanceof Number number) {
            return Math.max(0, number.intValue());
        }
        try {
            return Math.max(0, Integer.parseInt(String.valueOf(value)));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /**
     * A missing method throws NoSuchMethodException to the caller. Exceptions thrown by the
     * invoked method arrive wrapped in InvocationTargetException.
     */
    private Object invokeRequired(Object target, String methodName) throws ReflectiveOperationException {
        return findMethod(target.getClass(), methodName).invoke(target);
    }

    /**
     * Only a missing method yields null. Failures inside the invoked method still propagate as
     * ReflectiveOperationException.
     */
    private Object invokeOptional(Object target, String methodName) throws ReflectiveOperationException {
        try {
            return findMethod(target.getClass(), methodName).invoke(target);
        } catch (NoSuchMethodException ex) {
            return null;
        }
    }

    /**
     * Looks first for a public method, including inherited ones, then for a method of any access
     * declared on the class itself. If neither exists, NoSuchMethodException propagates. The
     * method is made accessible before it is returned.
     */
    private Method findMethod(Class<?> type, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method method;
        try {
            method = type.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException ex) {
            method = type.getDeclaredMethod(methodName, parameterTypes);
        }
        method.setAccessible(true);
        return method;
    }

    /**
     * Accepts a Map (its values), an Iterable or an array. Null or any other type gives an empty
     * list rather than an error.
     */
    private List<Object> toObjectList(Object source) {
        List<Object> values = new ArrayList<>();
        if (source == null) {
            return values;
        }
        if (source instanceof Map<?, ?> map) {
            values.addAll(map.values());
            return values;
        }
        if (source instanceof Iterable<?> iterable) {
            iterable.forEach(values::add);
            return values;
        }
        if (source.getClass().isArray()) {
            int length = Array.getLength(source);
            for (int index = 0; index < length; index++) {
                values.add(Array.get(source, index));
            }
        }
        return values;
    }

    /**
     * The result is never below 1, since the multiplier is raised to 1.0 first.
     */
    private int multiplierToAmount(double multiplier) {
        double safeMultiplier = Math.max(1.0D, multiplier);
        return switch (this.roundingMode) {
            case CHANCE -> {
                // For 1.35, whole is 1 and fraction is 0.35, so the result is 2 with a 35% chance
                // and 1 otherwise. Over many calls this averages to the multiplier.
                int whole = Math.max(1, (int) Math.floor(safeMultiplier));
                double fraction = safeMultiplier - whole;
                yield ThreadLocalRandom.current().nextDouble() < fraction ? whole + 1 : whole;
            }
            // For 1.5: FLOOR gives 1, ROUND gives 2 and CEIL gives 2.
            case FLOOR -> Math.max(1, (int) Math.floor(safeMultiplier));
            case ROUND -> Math.max(1, (int) Math.round(safeMultiplier));
            case CEIL -> Math.max(1, (int) Math.ceil(safeMultiplier));
        };
    }

    /**
     * Names that are blank after normalization are skipped. Returns an immutable set.
     */
    private Set<String> parseAllowedJobs(List<String> configuredJobs) {
        Set<String> parsed = new LinkedHashSet<>();
        for (String job : configuredJobs) {
            String normalized = normalizeJobName(job);
            if (!normalized.isBlank()) {
                parsed.add(normalized);
            }
        }
        return parsed.isEmpty() ? Set.of() : Set.copyOf(parsed);
    }

    /**
     * Jobs whose category list ends up empty after invalid entries are skipped get no entry at
     * all, so with a matching tool required they never match.
     */
    private void parseJobToolCategories(FileConfiguration config) {
        ConfigurationSection section = config.getConfigurationSection("job-tools");
        if (section == null) {
            this.jobToolCategories = Map.of();
            this.jobToolCategoriesDisplay = Map.of();
            return;
        }
        Map<String, Set<String>> parsed = new LinkedHashMap<>();
        Map<String, List<String>> display = new LinkedHashMap<>();
        for (String jobName : section.getKeys(false)) {
            String normalizedJob = normalizeJobName(jobName);
            if (normalizedJob.isBlank()) {
                continue;
            }
            // Reads the list with the raw key, while the maps store it under the normalized job
            // name.
            List<String> configuredCategories = config.getStringList("job-tools." + jobName);
            Set<String> categories = new LinkedHashSet<>();
            List<String> displayCategories = new ArrayList<>();
            for (String configuredCategory : configuredCategories) {
                String category = normalizeToolCategory(configuredCategory);
                if (category.isBlank()) {
                    this.plugin.getLogger().warning("Invalid Jobs tool category for " + jobName + ": " + configuredCategory + ". Valid values: PICKAXE, AXE, SHOVEL, HOE, SWORD");
                    continue;
                }
                categories.add(category);
                displayCategories.add(category);
            }
            if (!categories.isEmpty()) {
                // Both maps get entries for the same keys, so a job's categories and their display
                // text stay together.
                parsed.put(normalizedJob, Set.copyOf(categories));
                display.put(normalizedJob, List.copyOf(displayCategories));
            }
        }
        this.jobToolCategories = parsed.isEmpty() ? Map.of() : Map.copyOf(parsed);
        this.jobToolCategoriesDisplay = display.isEmpty() ? Map.of() : Map.copyOf(display);
    }

    /**
     * Accepts material-style names such as "diamond pickaxe" (which becomes DIAMOND_PICKAXE, then
     * PICKAXE), a few single-word aliases, and the bare category names. Anything else becomes "",
     * which the caller logs and skips.
     */
    private String normalizeToolCategory(String raw) {
        if (raw == null || raw.isBlank()) {
            return "";
        }
        String normalized = raw.trim().toUpperCase(Locale.ROOT).replace('-', '_').replace(" ", "_");
        if (normalized.endsWith("_PICKAXE") || normalized.equals("PICK") || normalized.equals("PICO")) {
            return "PICKAXE";
        }
        if (normalized.endsWith("_AXE") || normalized.equals("HACHA")) {
            return "AXE";
        }
        if (normalized.endsWith("_SHOVEL") || normalized.equals("SPADE") || normalized.equals("PALA")) {
            return "SHOVEL";
        }
        if (normalized.endsWith("_HOE") || normalized.equals("AZADA")) {
            return "HOE";
        }
        if (normalized.endsWith("_SWORD") || normalized.equals("ESPADA")) {
            return "SWORD";
        }
        return switch (normalized) {
            case "PICKAXE", "AXE", "SHOVEL", "HOE", "SWORD" -> normalized;
            default -> "";
        };
    }

    /**
     * Accepts any case and hyphens, for example "Round" gives ROUND. Blank text gives CHANCE
     * without a warning, and unknown text logs a warning and also gives CHANCE.
     */
    private RoundingMode parseRoundingMode(String raw) {
        if (raw == null || raw.isBlank()) {
            return RoundingMode.CHANCE;
        }
        try {
            return RoundingMode.valueOf(raw.trim().toUpperCase(Locale.ROOT).replace('-', '_'));
        } catch (IllegalArgumentException ex) {
            this.plugin.getLogger().warning("Invalid Jobs integration rounding mode: " + raw + ". Valid values: chance, floor, round, ceil");
            return RoundingMode.CHANCE;
        }
    }

    /**
     * Strips &# hex color codes and &/§ formatting codes, then lowercases and removes spaces,
     * underscores and hyphens, so "&aMiner_Pro" becomes "minerpro". Config keys and names reported
     * by Jobs meet in this form.
     */
    private String normalizeJobName(String raw) {
        if (raw == null) {
            return "";
        }
        return raw
                .replaceAll("(?i)&#[0-9a-f]{6}", "")
                .replaceAll("(?i)[&§][0-9a-fk-orx]", "")
                .trim()
                .toLowerCase(Locale.ROOT)
                .replace(" ", "")
                .replace("_", "")
                .replace("-", "");
    }

    /**
     * Maps a tool material to one of the five categories by its name suffix. A null tool gives "-"
     * and any other material gives its own name.
     */
    private String toolCategory(Material toolType) {
        if (toolType == null) {
            return "-";
        }
        String name = toolType.name();
        if (name.endsWith("_PICKAXE")) {
            return "PICKAXE";
        }
        if (name.endsWith("_AXE")) {
            return "AXE";
        }
        if (name.endsWith("_SHOVEL")) {
            return "SHOVEL";
        }
        if (name.endsWith("_HOE")) {
            return "HOE";
        }
        if (name.endsWith("_SWORD")) {
            return "SWORD";
        }
        return name;
    }

    /**
     * Checked on every call, so Jobs being enabled or disabled at runtime takes effect without a
     * reload.
     */
    private boolean isJobsEnabled() {
        Plugin jobsPlugin = Bukkit.getPluginManager().getPlugin("Jobs");
        return jobsPlugin != null && jobsPlugin.isEnabled();
    }

    private void warnJobsUnavailable() {
        if (this.warnedUnavailable) {
            return;
        }
        this.warnedUnavailable = true;
        this.plugin.getLogger().warning("Jobs integration is enabled, but the Jobs plugin is not installed or enabled.");
    }

    private void warnReflectionFailure(Throwable throwable) {
        if (this.warnedReflectionFailure) {
            return;
        }
        this.warnedReflectionFailure = true;
        // Reports the exception thrown inside the invoked Jobs method rather than the reflection
        // wrapper, when such a cause exists.
        Throwable cause = throwable instanceof InvocationTargetException invocationTargetException && invocationTargetException.getCause() != null
                ? invocationTargetException.getCause()
                : throwable;
        this.plugin.getLogger().warning("Jobs integration could not read player job progression: " + cause.getClass().getSimpleName() + ": " + cause.getMessage());
    }

    /**
     * Uses the same unwrapping as warnReflectionFailure, but returns the text for JobsStatus.error
     * instead of logging it.
     */
    private String unwrapMessage(Throwable throwable) {
        Throwable cause = throwable instanceof InvocationTargetException invocationTargetException && invocationTargetException.getCause() != null
                ? invocationTargetException.getCause()
                : throwable;
        return cause.getClass().getSimpleName() + ": " + cause.getMessage();
    }

    /**
     * matched is true only when both allowed and toolMatched are true; requiredTools is the
     * comma-joined category list, or "-" when the job has none.
     */
    public record JobStatus(String name, int level, boolean allowed, boolean toolMatched, boolean matched, String requiredTools) {
    }

    public record JobsStatus(boolean enabled, boolean jobsPluginAvailable, List<String> allowedJobs, boolean requireMatchingTool, String currentToolCategory, double baseMultiplier, double perLevelMultiplier, double maxMultiplier, String rounding, int highestMatchingLevel, double multiplier, List<JobStatus> jobs, String error) {
    }

    private enum RoundingMode {
        CHANCE,
        FLOOR,
        ROUND,
        CEIL;

        /**
         * Gives the lowercase form, the same spelling used for this mode in the config.
         */
        private String configName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
