/*
 * Keeps, for each winner, a 54-slot chest filled with the given items, and a timer for it. When
 * the configured number of seconds has passed, the timer closes the chest if the winner has it
 * open, discards it, and runs the spawn command for the winner. openLootChest shows the stored
 * chest, and cleanup cancels every timer and empties both maps. Both maps are plain HashMaps, read
 * and written from the calling code and from tasks scheduled on the server thread.
 */
package com.talrano.managers;

import com.talrano.TalraNo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class LootManager {
    private final TalraNo plugin;
    private final Map<UUID, Inventory> activeLootInventories;
    private final Map<UUID, BukkitTask> lootTimers;

    public LootManager(TalraNo plugin) {
        this.plugin = plugin;
        this.activeLootInventories = new HashMap<>();
        this.lootTimers = new HashMap<>();
    }

    public void createLootChest(Player winner, List<ItemStack> items) {
        String title = plugin.getConfig().getString("loot-chest.title", "&bRakip Eşyaları")
                .replace("&", "§");

        // Has 54 slots, six rows. Null entries are skipped, and addItem merges stacks where it can
        // and then fills free slots.
        Inventory lootChest = Bukkit.createInventory(null, 54, title);

        for (ItemStack item : items) {
            if (item != null) {
                lootChest.addItem(item);
            }
        }

        // A second loot chest for the same winner replaces the stored inventory, and the earlier
        // timer is cancelled so that it cannot remove the newer chest.
        activeLootInventories.put(winner.getUniqueId(), lootChest);
        BukkitTask earlierTimer = lootTimers.remove(winner.getUniqueId());
        if (earlierTimer != null) {
            earlierTimer.cancel();
        }

        // The timer is in seconds: the default 30 becomes 20 × 30 = 600 ticks.
        int timer = plugin.getConfig().getInt("loot-chest.timer", 30);
        BukkitTask timerTask = Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (activeLootInventories.containsKey(winner.getUniqueId())) {
                // The chest is closed only if it is the inventory the winner currently has open;
                // any other open inventory is left as it is.
                if (winner.isOnline() && winner.getOpenInventory().getTopInventory()
                        .equals(activeLootInventories.get(winner.getUniqueId()))) {
                    winner.closeInventory();
                }

                activeLootInventories.remove(winner.getUniqueId());
                lootTimers.remove(winner.getUniqueId());

                if (winner.isOnline()) {
                    winner.sendMessage(plugin.getPrefix() + plugin.getMessage("teleporting-spawn"));
                    winner.performCommand(plugin.getConfig().getString("settings.spawn-command", "spawn"));
                }
            }
        }, 20L * timer);

        lootTimers.put(winner.getUniqueId(), timerTask);
    }

    public void openLootChest(Player player) {
        Inventory lootChest = activeLootInventories.get(player.getUniqueId());
        if (lootChest != null) {
            player.openInventory(lootChest);
        }
    }

    /**
     * Returns the live map rather than a copy, so callers change this manager's state directly.
     */
    public Map<UUID, Inventory> getActiveLootInventories() {
        return activeLootInventories;
    }

    /**
     * Cancels the timers first, so no timer fires after the maps are emptied.
     */
    public void cleanup() {
        for (BukkitTask task : lootTimers.values()) {
            task.cancel();
        }
        activeLootInventories.clear();
        lootTimers.clear();
    }
}
