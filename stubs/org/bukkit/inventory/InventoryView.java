// Stand-in for the Bukkit API: what a player has open, and its title.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {
    private final HumanEntity player;
    private final Inventory topInventory;
    private final String title;

    public InventoryView(HumanEntity player, Inventory topInventory, String title) {
        this.player = player;
        this.topInventory = topInventory;
        this.title = title;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return topInventory;
    }

    public String getTitle() {
        return title;
    }
}
