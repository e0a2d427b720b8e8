// Stand-in for Paper 1.21.4's BlockBreakEvent: a player breaks a block.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockBreakEvent extends Event {

    private final Player player;
    private boolean cancelled;

    /**
     * Takes no block, unlike Bukkit's (Block, Player) constructor.
     */
    public BlockBreakEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
