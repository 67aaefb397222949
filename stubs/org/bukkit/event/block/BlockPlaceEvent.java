// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event {
    private final Player player;
    private final Block blockPlaced;

    public BlockPlaceEvent(Player player, Block blockPlaced) {
        this.player = player;
        this.blockPlaced = blockPlaced;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getBlockPlaced() {
        return blockPlaced;
    }
}
