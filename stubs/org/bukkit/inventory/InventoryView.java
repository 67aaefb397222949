// Stand-in for the Bukkit API: what a player has open; the title is its inventory's.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.stub.StubInventory;

public class InventoryView {
    private final HumanEntity player;
    private final Inventory topInventory;

    public InventoryView(HumanEntity player, Inventory topInventory) {
        this.player = player;
        this.topInventory = topInventory;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return topInventory;
    }

    public String getTitle() {
        return ((StubInventory) topInventory).title;
    }
}
