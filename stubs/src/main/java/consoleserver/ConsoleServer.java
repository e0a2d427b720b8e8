// Stand-in for a Paper server: loads plugins as Paper does (plugin.yml, data folder, commands, permission
// defaults, onEnable) with one online player, and reads console lines. See the README for the lines.
package consoleserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.gamingmesh.jobs.Jobs;
import io.papermc.paper.plugin.configuration.PluginMeta;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements PluginManager {

    public record Description(String name, String version, File dataFolder, Logger logger, ClassLoader classLoader)
            implements PluginMeta {

        @Override
        public String getVersion() {
            return version;
        }
    }

    private static ConsoleServer current;

    public final StringBuffer output = new StringBuffer();
    public final ConsolePlayer player = new ConsolePlayer(this);
    private final File root;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(strip(message));
        }

        // Every permission is granted, even one whose default is false, which Bukkit's console,
        // being op, would still lack.
        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    private Description loading;

    public ConsoleServer(File root) {
        this.root = root;
        current = this;
    }

    public static ConsoleServer current() {
        return current;
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("."));
        if (args[0].equals("--with-jobs")) {
            server.loadJobs();
        }
        URL jar = new File(args[args.length - 1]).toURI().toURL();
        server.load(new URLClassLoader(new URL[] {jar}, ConsoleServer.class.getClassLoader()));
        server.print("Player " + ConsolePlayer.NAME + " is online. Type lines, or stop.");
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null && !line.trim().equals("stop"); line = reader.readLine()) {
            server.run(line);
        }
    }

    /** Loads and enables the plugin whose plugin.yml the class loader holds. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader classLoader) throws Exception {
        Map<String, Object> yml;
        try (InputStream stream = classLoader.getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(new InputStreamReader(stream, StandardCharsets.UTF_8));
        }
        ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of())).forEach((name, permission) ->
                permissionDefaults.put(name, String.valueOf(permission.getOrDefault("default", "op"))));
        JavaPlugin plugin = create(String.valueOf(yml.get("name")), String.valueOf(yml.get("version")),
                String.valueOf(yml.get("main")), classLoader);
        ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((label, command) -> {
            PluginCommand pluginCommand = new PluginCommand(label, plugin);
            commands.put(label, pluginCommand);
            ((List<String>) command.getOrDefault("aliases", List.of())).forEach(alias -> commands.put(alias, pluginCommand));
        });
        plugin.setEnabled(true);
        return plugin;
    }

    /** Loads and enables the Jobs Reborn stand-in. */
    public void loadJobs() throws ReflectiveOperationException {
        create("Jobs", "stand-in", Jobs.class.getName(), ConsoleServer.class.getClassLoader()).setEnabled(true);
    }

    private JavaPlugin create(String name, String version, String mainClass, ClassLoader classLoader)
            throws ReflectiveOperationException {
        loading = new Description(name, version, new File(root, "plugins/" + name), logger(name), classLoader);
        JavaPlugin plugin = (JavaPlugin) Class.forName(mainClass, true, classLoader).getDeclaredConstructor().newInstance();
        plugins.put(name, plugin);
        return plugin;
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    public Description loading() {
        return loading;
    }

    public PluginCommand getCommand(String name, Plugin plugin) {
        PluginCommand command = commands.get(name.toLowerCase(Locale.ROOT));
        return command != null && command.getPlugin() == plugin ? command : null;
    }

    boolean hasPermission(boolean op, String permission) {
        // Only the exact values true, false and not op are read; any other value, such as Bukkit's
        // notop or !op spellings, counts as op.
        return switch (permissionDefaults.getOrDefault(permission, "op").toLowerCase(Locale.ROOT)) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    /** Runs one console line and returns what it printed. */
    public String run(String line) {
        int start = output.length();
        String[] words = line.stripLeading().split(" ", 2);
        String rest = words.length > 1 ? words[1].stripLeading() : "";
        try {
            switch (words[0].strip()) {
                case "console" -> dispatch(console, rest, false);
                case "hold" -> {
                    Material material = Material.valueOf(rest.strip().toUpperCase(Locale.ROOT));
                    player.inventory.setItem(0, new ItemStack(material));
                    print(ConsolePlayer.NAME + " holds " + material);
                }
                case "break" -> {
                    print(ConsolePlayer.NAME + " breaks a block");
                    callEvent(new BlockBreakEvent(player));
                }
                case "click" -> click(Integer.parseInt(rest.strip()));
                case "menu" -> print(player.openInventory == null ? "No menu is open." : player.openInventory.toString());
                case "op", "deop" -> {
                    player.op = words[0].equals("op");
                    print(ConsolePlayer.NAME + (player.op ? " is op" : " is not op"));
                }
                case "tab" -> dispatch(player, rest, true);
                case "jobs" -> {
                    if (getPlugin("Jobs") == null) {
                        print("Jobs is not loaded: start the server with --with-jobs.");
                    } else {
                        String[] job = rest.strip().split(" ");
                        Jobs.getPlayerManager().getJobsPlayer(player).setLevel(job[0], Integer.parseInt(job[1]));
                        print(ConsolePlayer.NAME + " is " + job[0] + " at level " + job[1]);
                    }
                }
                default -> {
                    if (line.strip().startsWith("/")) {
                        dispatch(player, line.strip(), false);
                    } else {
                        print("Unknown line: " + line);
                    }
                }
            }
        } catch (RuntimeException exception) {
            print("Error: " + exception);
        }
        return output.substring(start);
    }

    /** Clicks a slot of the open menu; when the click is not cancelled, the item moves to the player. */
    private void click(int slot) {
        ConsoleInventory menu = player.openInventory;
        if (menu == null) {
            print("No menu is open.");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(menu, player, slot);
        callEvent(event);
        ItemStack item = menu.getItem(slot);
        if (event.isCancelled() || item == null) {
            print(event.isCancelled() ? "The click is cancelled." : "The slot is empty.");
            return;
        }
        menu.setItem(slot, null);
        for (int free = 1; free < player.inventory.getSize(); free++) {
            if (player.inventory.getItem(free) == null) {
                player.inventory.setItem(free, item);
                break;
            }
        }
        print(ConsolePlayer.NAME + " takes " + item.getType());
    }

    private void dispatch(CommandSender sender, String commandLine, boolean complete) {
        String[] parts = commandLine.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase(Locale.ROOT));
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (complete) {
            print("Completions: " + String.join(", ", command.getTabCompleter().onTabComplete(sender, command, parts[0], args)));
        } else {
            // The executor's result is dropped, so false sends no usage message, and the command's
            // plugin.yml permission is never checked; Bukkit does both.
            command.getExecutor().onCommand(sender, command, parts[0], args);
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * Unlike Bukkit, the plugin is not checked to be enabled before its listener is added.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    @Override
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getDeclaredMethods()) {
                // Handlers run in listener order, then declared-method order, with EventHandler
                // priority and ignoreCancelled ignored; only methods declared on the listener's
                // own class are found, not inherited ones.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException exception) {
                        // A handler's exception stops the call and reaches the caller, whereas
                        // Bukkit logs it and goes on to the remaining handlers.
                        throw new IllegalStateException(exception.getCause());
                    }
                }
            }
        }
    }

    void print(String text) {
        output.append(text).append('\n');
        System.out.println(text);
    }

    static String strip(String text) {
        return text.replaceAll("§.", "");
    }
}
