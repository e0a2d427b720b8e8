// Stand-in for a Paper server's player: prints what it is sent, holds items and opens menus.
package consoleserver;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;
import net.kyori.adventure.sound.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class ConsolePlayer implements Player {

    static final String NAME = "Steve";

    public final ConsoleInventory inventory = new ConsoleInventory(null, 36, null);
    public ConsoleInventory openInventory;
    public boolean op;
    private final ConsoleServer server;

    ConsolePlayer(ConsoleServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.print(ConsoleServer.strip(message));
    }

    @Override
    public boolean hasPermission(String name) {
        return server.hasPermission(op, name);
    }

    @Override
    public void playSound(Sound sound) {
        server.print("[sound] " + sound.name().asString());
    }

    /**
     * Runs the task at once on the calling thread and never uses retired, whereas Paper queues it
     * for the entity's next tick.
     */
    @Override
    public EntityScheduler getScheduler() {
        return (plugin, task, retired) -> {
            ScheduledTask scheduled = new ScheduledTask() { };
            task.accept(scheduled);
            return scheduled;
        };
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory menu) {
        openInventory = (ConsoleInventory) menu;
        return new InventoryView() { };
    }
}
