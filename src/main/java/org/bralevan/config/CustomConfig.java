/*
 * Wraps one YAML file in the plugin data folder, optionally in a subfolder, paired with the
 * bundled jar resource at the same relative path. registerConfig or reloadConfig resolves the file
 * and creates it from the bundled copy, or empty, when it is absent. It then loads the file with
 * comments kept and bundled values attached as in-memory defaults. registerConfig also writes
 * missing bundled keys to disk through updateConfig. A file that fails to parse is moved to a
 * timestamped backup and replaced before one retry. Both cached fields are set by the loading
 * methods, so saveConfig needs one of them to have run first.
 */
package org.bralevan.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bralevan.AxoTools;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Handles loading and saving YAML files for the plugin.
 * Supports file loading, auto-updating (missing keys), and custom folders.
 */
public class CustomConfig {

    /**
     * Second resolution: two backups of the same file within one second get the same name, and the
     * later move replaces the earlier backup.
     */
    private static final DateTimeFormatter BACKUP_TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");
    /**
     * Keyed by exact file name. Under these top-level sections, bundled entries are not re-added
     * when the disk section exists but lacks that entry.
     */
    private static final Map<String, Set<String>> USER_CONTROLLED_MAP_SECTIONS = Map.of(
            "evolution.yml", Set.of("milestones", "special-abilities"),
            "jobs.yml", Set.of("job-tools"));
    /**
     * Once one of these files holds a menu-layouts section, only bundled keys under menu-layouts
     * are merged into it.
     */
    private static final Set<String> ZMENU_COMPATIBLE_MENU_FILES = Set.of(
            "main-menu.yml",
            "milestone-tree.yml",
            "milestone-detail.yml",
            "tool-stats.yml",
            "abilities.yml",
            "language-menu.yml",
            "admin-preview.yml");

    private final AxoTools plugin;
    /**
     * Both stay null until registerConfig, reloadConfig or getConfig runs.
     */
    private FileConfiguration fileConfiguration = null;
    private File file = null;

    private final String fileName;
    /**
     * Null means the file sits directly in the data folder.
     */
    private final String folderName;
    /**
     * When true, a missing file is created empty rather than copied, and updateConfig never merges
     * bundled keys into it.
     */
    private final boolean newFile;

    /**
     * Creates a new config wrapper for a YAML file.
     */
    public CustomConfig(String fileName, String folderName, AxoTools plugin, boolean newFile) {
        this.fileName = fileName;
        this.folderName = folderName;
        this.plugin = plugin;
        this.newFile = newFile;
    }

    /**
     * @return relative path of the file
     */
    public String getPath() {
        return fileName;
    }

    /**
     * @return filename of the file
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Ensures the config file exists and then synchronizes any missing default keys.
     * Existing user values are never overwritten.
     */
    public void registerConfig() {
        file = resolveFile();
        ensureParentFolderExists();

        // If the file is missing and cannot be created, an empty in-memory config is used so
        // getConfig does not return null, and no merge is attempted.
        if (!file.exists() && !createInitialFile()) {
            fileConfiguration = createYamlConfiguration();
            return;
        }

        // The merge runs only after a successful load, so a file that stayed unreadable is never
        // overwritten with defaults alone.
        if (loadConfigFromDisk(true) && !newFile) {
            updateConfig();
        }
    }

    /**
     * Merges bundled default values into the existing disk config.
     * Existing keys are kept so server-specific edits are never overwritten.
     */
    public void updateConfig() {
        if (newFile) {
            return;
        }

        YamlConfiguration bundledConfig = loadBundledConfig();
        if (bundledConfig == null) {
            return;
        }

        // Loads lazily when updateConfig is called before any load; it gives up if loading fails.
        if (fileConfiguration == null && !loadConfigFromDisk(true)) {
            return;
        }

        // Bundled values act as in-memory defaults for keys missing on disk.
        fileConfiguration.setDefaults(bundledConfig);

        List<String> addedKeys = new ArrayList<>();
        // getKeys(true) yields every path, sections included. For bundled "a.b: 1", both "a" and
        // "a.b" are visited: the section only donates comments, and the leaf is added if absent.
        for (String key : bundledConfig.getKeys(true)) {
            if (bundledConfig.isConfigurationSection(key)) {
                copyComments(bundledConfig, fileConfiguration, key);
                continue;
            }

            if (shouldSkipBundledDefault(key)) {
                continue;
            }

            // Passing true ignores the defaults attached just above; otherwise every bundled key
            // would count as present and nothing would be added.
            if (!fileConfiguration.contains(key, true)) {
                // Lists and maps are copied one level deep so later edits do not alter the bundled
                // config.
                fileConfiguration.set(key, cloneValue(bundledConfig.get(key)));
                copyComments(bundledConfig, fileConfiguration, key);
                addedKeys.add(key);
            }
        }

        // Saves only when a key was added, so an up-to-date file is not rewritten.
        if (!addedKeys.isEmpty()) {
            saveConfig();
            plugin.getLogger().info("Updated " + getResourcePath() + " with " + addedKeys.size() + " missing setting(s).");
        }
    }

    /**
     * Saves the current file configuration to disk.
     */
    public void saveConfig() {
        try {
            ensureParentFolderExists();
            // Needs file and fileConfiguration set by an earlier load; this method does not load
            // anything itself.
            fileConfiguration.save(file);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save " + getResourcePath() + ": " + e.getMessage());
        }
    }

    /**
     * Returns the cached FileConfiguration or loads it from disk if missing.
     */
    public FileConfiguration getConfig() {
        if (fileConfiguration == null) {
            // After reloadConfig the field is never null: even a failed load leaves an empty
            // configuration.
            reloadConfig();
        }
        return fileConfiguration;
    }

    /**
     * Reloads the config file from disk or creates it if needed.
     */
    public boolean reloadConfig() {
        // Unlike registerConfig, this does not merge missing bundled keys to disk. It returns
        // false when creation or parsing fails.
        file = resolveFile();
        ensureParentFolderExists();

        if (!file.exists() && !createInitialFile()) {
            fileConfiguration = createYamlConfiguration();
            return false;
        }

        return loadConfigFromDisk(true);
    }

    /**
     * Builds the final file path (optionally inside a folder).
     */
    private File resolveFile() {
        if (folderName != null) {
            return new File(plugin.getDataFolder() + File.separator + folderName, fileName);
        } else {
            return new File(plugin.getDataFolder(), fileName);
        }
    }

    /**
     * Returns the relative bundled resource/file path for resource lookup and logs.
     */
    private String getResourcePath() {
        // Jar resources always use "/" as separator, unlike resolveFile, which uses the platform
        // separator.
        return folderName != null ? folderName + "/" + fileName : fileName;
    }

    /**
     * Makes sure the parent folder exists.
     */
    private void ensureParentFolderExists() {
        File parent = file == null ? null : file.getParentFile();
        if (parent != null && !parent.exists()) {
            if (!parent.mkdirs()) {
                plugin.getLogger().warning("Could not create folder for " + getResourcePath() + ".");
            }
        }
    }

    /**
     * Creates the config file if it does not exist. If the file is configured as a
     * plugin resource, the bundled default file is copied instead of creating an
     * empty YAML file.
     */
    private boolean createInitialFile() {
        // Files marked new are created empty even if a bundled resource exists.
        if (newFile) {
            try {
                return file.createNewFile();
            } catch (IOException exception) {
                plugin.getLogger().severe("Could not create " + getResourcePath() + ": " + exception.getMessage());
                return false;
            }
        }

        // False here means there is no bundled resource or the copy failed; either way an empty
        // file is tried next.
        if (copyBundledResourceToFile(false)) {
            return true;
        }

        try {
            return file.createNewFile();
        } catch (IOException exception) {
            plugin.getLogger().severe("Could not create " + getResourcePath() + ": " + exception.getMessage());
            return false;
        }
    }

    /**
     * Loads the YAML file from disk and enables comment-aware handling.
     */
    private boolean loadConfigFromDisk(boolean recoverInvalidYaml) {
        // A fresh instance on every load, so keys from an earlier load do not linger after a
        // reload.
        fileConfiguration = createYamlConfiguration();

        try {
            fileConfiguration.load(file);
        } catch (IOException | InvalidConfigurationException exception) {
            plugin.getLogger().severe("Could not load " + getResourcePath() + ": " + exception.getMessage());

            // Without a restore, the method reports failure and leaves fileConfiguration as the
            // empty instance.
            if (!recoverInvalidYaml || !restoreFileAfterInvalidYaml()) {
                return false;
            }

            // New instance because the failed load may have left partial content.
            fileConfiguration = createYamlConfiguration();
            try {
                fileConfiguration.load(file);
            } catch (IOException | InvalidConfigurationException retryException) {
                plugin.getLogger().severe("Could not load restored " + getResourcePath() + ": " + retryException.getMessage());
                return false;
            }
        }

        YamlConfiguration bundledConfig = loadBundledConfig();
        if (bundledConfig != null) {
            // Defaults let get() fall back to bundled values for keys missing on disk without
            // writing them.
            fileConfiguration.setDefaults(bundledConfig);
        }

        return true;
    }

    private YamlConfiguration createYamlConfiguration() {
        YamlConfiguration config = new YamlConfiguration();
        // Comment parsing lets saveConfig write back the comments read from disk and copied from
        // the bundle.
        config.options().parseComments(true);
        return config;
    }

    private YamlConfiguration loadBundledConfig() {
        // Returns null when no resource exists or it cannot be parsed; callers then skip defaults
        // and merging.
        try (InputStream resourceStream = plugin.getResource(getResourcePath())) {
            if (resourceStream == null) {
                return null;
            }

            YamlConfiguration config = createYamlConfiguration();
            config.load(new InputStreamReader(resourceStream, StandardCharsets.UTF_8));
            return config;
        } catch (IOException | InvalidConfigurationException exception) {
            plugin.getLogger().warning("Could not read bundled " + getResourcePath() + ": " + exception.getMessage());
            return null;
        }
    }

    private boolean copyBundledResourceToFile(boolean replaceExisting) {
        try (InputStream resourceStream = plugin.getResource(getResourcePath())) {
            if (resourceStream == null) {
                return false;
            }

            // Without replacement, an existing file counts as success and is left untouched.
            if (!replaceExisting && file.exists()) {
                return true;
            }

            ensureParentFolderExists();
            if (replaceExisting) {
                Files.copy(resourceStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.copy(resourceStream, file.toPath());
            }
            return true;
        } catch (IOException exception) {
            plugin.getLogger().severe("Could not copy bundled " + getResourcePath() + ": " + exception.getMessage());
            return false;
        }
    }

    private boolean restoreFileAfterInvalidYaml() {
        boolean hasBundledResource = hasBundledResource();
        // Non-new files with no bundled copy have nothing to restore from, so the broken file
        // stays where it is.
        if (!newFile && !hasBundledResource) {
            return false;
        }

        File backupFile = createBackupFile();

        try {
            // The broken file is moved aside first so its content survives whichever replacement
            // follows.
            Files.move(file.toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            plugin.getLogger().warning("Moved invalid " + getResourcePath() + " to " + backupFile.getName() + ".");
        } catch (IOException exception) {
            plugin.getLogger().severe("Could not back up invalid " + getResourcePath() + ": " + exception.getMessage());
            return false;
        }

        // With a bundled resource, only a successful copy counts; a failed copy skips the
        // empty-file branch and restores the backup.
        if (hasBundledResource && copyBundledResourceToFile(true)) {
            plugin.getLogger().warning("Restored " + getResourcePath() + " from bundled defaults.");
            return true;
        }

        if (!hasBundledResource && createEmptyFileAfterBackup()) {
            plugin.getLogger().warning("Recreated empty " + getResourcePath() + ".");
            return true;
        }

        // Puts the original file back when no replacement could be written, so the user's content
        // stays in place.
        try {
            Files.move(backupFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ignored) {
            plugin.getLogger().severe("Could not restore backup for " + getResourcePath() + ".");
        }
        return false;
    }

    private boolean createEmptyFileAfterBackup() {
        try {
            ensureParentFolderExists();
            // Files.createFile fails if the path already exists, which after the move above means
            // something else recreated it.
            Files.createFile(file.toPath());
            return true;
        } catch (IOException exception) {
            plugin.getLogger().severe("Could not recreate " + getResourcePath() + ": " + exception.getMessage());
            return false;
        }
    }

    private boolean hasBundledResource() {
        // Opens the stream only to test whether it exists, and closes it at once.
        try (InputStream resourceStream = plugin.getResource(getResourcePath())) {
            return resourceStream != null;
        } catch (IOException exception) {
            plugin.getLogger().warning("Could not inspect bundled " + getResourcePath() + ": " + exception.getMessage());
            return false;
        }
    }

    private File createBackupFile() {
        String timestamp = LocalDateTime.now().format(BACKUP_TIMESTAMP_FORMAT);
        // For jobs.yml this gives "jobs.yml.broken-" plus the timestamp plus ".bak", in the same
        // folder as the broken file.
        String backupName = fileName + ".broken-" + timestamp + ".bak";
        File parent = file.getParentFile() == null ? plugin.getDataFolder() : file.getParentFile();
        return new File(parent, backupName);
    }

    private boolean shouldSkipBundledDefault(String key) {
        // In a menu file that already has menu-layouts, every other bundled key is skipped.
        if (isLegacyMenuFile() && !key.equals("menu-layouts") && !key.startsWith("menu-layouts.")) {
            return true;
        }

        Set<String> protectedRoots = USER_CONTROLLED_MAP_SECTIONS.getOrDefault(fileName, Set.of());
        if (protectedRoots.isEmpty()) {
            return false;
        }

        // For "milestones.100.enchantment", parts[0] is "milestones" and entryPath is
        // "milestones.100". Top-level keys and unprotected roots are never skipped.
        String[] parts = key.split("\\.");
        if (parts.length < 2 || !protectedRoots.contains(parts[0].toLowerCase(Locale.ROOT))) {
            return false;
        }

        String entryPath = parts[0] + "." + parts[1];
        // Skips only when the disk has the root section but not this entry, so an entry absent on
        // disk is not recreated field by field. If the root is missing entirely, all its bundled
        // entries are added.
        return fileConfiguration.contains(parts[0], true)
                && fileConfiguration.isConfigurationSection(parts[0])
                && !fileConfiguration.contains(entryPath, true);
    }

    private boolean isLegacyMenuFile() {
        return ZMENU_COMPATIBLE_MENU_FILES.contains(fileName)
                && fileConfiguration != null
                && fileConfiguration.isConfigurationSection("menu-layouts");
    }

    private Object cloneValue(Object value) {
        // Shallow copy: nested lists or maps inside the value are still shared.
        if (value instanceof List<?> list) {
            return new ArrayList<Object>(list);
        }
        if (value instanceof Map<?, ?> map) {
            return new LinkedHashMap<Object, Object>(map);
        }
        return value;
    }

    private void copyComments(YamlConfiguration source, FileConfiguration target, String key) {
        List<String> comments = source.getComments(key);
        // Copies only when the target has no comments there, so comments edited on disk are kept.
        if (!comments.isEmpty() && target.getComments(key).isEmpty()) {
            target.setComments(key, comments);
        }

        List<String> inlineComments = source.getInlineComments(key);
        if (!inlineComments.isEmpty() && target.getInlineComments(key).isEmpty()) {
            target.setInlineComments(key, inlineComments);
        }
    }
}
