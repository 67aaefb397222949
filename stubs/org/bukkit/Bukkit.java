// Stand-in for the Bukkit API, which Maven Central does not serve: only what TalraNo and its tests call.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.stub.StubInventory;
import org.bukkit.stub.StubServer;

public final class Bukkit {
    /** Set by the stand-in server when it starts. */
    public static StubServer server;

    public static BukkitScheduler getScheduler() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server;
    }

    public static Player getPlayer(UUID id) {
        return server.getPlayer(id);
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static World getWorld(String name) {
        return server.world.getName().equals(name) ? server.world : null;
    }

    /**
     * owner is ignored; Bukkit keeps it as holder.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StubInventory(size, title);
    }
}
