// Stand-in for the Bukkit API; org.bukkit.stub.StubPlayer is the player.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface Player extends HumanEntity, CommandSender {
    String getName();

    boolean isOnline();

    Spigot spigot();

    boolean teleport(Location location);

    void setHealth(double health);

    double getMaxHealth();

    void setFoodLevel(int foodLevel);

    void setGameMode(GameMode gameMode);

    boolean performCommand(String command);

    InventoryView openInventory(Inventory inventory);

    InventoryView getOpenInventory();

    void closeInventory();

    abstract class Spigot {
        public abstract void sendMessage(BaseComponent... components);
    }
}
