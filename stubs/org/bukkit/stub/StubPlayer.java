// Stand-in for the Minecraft server's players: keeps what the server would, records the chat that
// reaches the player for the tests and prints it on the console, and acts as the player would.
package org.bukkit.stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class StubPlayer implements Player {
    public final List<String> messages = new ArrayList<>();
    /** The click commands of the chat buttons the player was sent, in order. */
    public final List<String> clickCommands = new ArrayList<>();
    public final StubInventory inventory = new StubInventory(36, "Crafting");
    private final StubServer server;
    private final String name;
    private final UUID uniqueId;
    public Location location;
    public double health = 20;
    public int foodLevel = 20;
    public GameMode gameMode = GameMode.SURVIVAL;
    private InventoryView openView;

    /** Offline-mode servers make a player's UUID from his name. */
    StubPlayer(StubServer server, String name) {
        this.server = server;
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = server.world.getSpawnLocation();
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(uniqueId) == this;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message.replaceAll("§.", ""));
    }

    /** Chat components arrive as one message, each button followed by its click command. */
    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                StringBuilder line = new StringBuilder();
                for (BaseComponent component : components) {
                    line.append(component.toPlainText());
                    if (component.getClickEvent() != null) {
                        clickCommands.add(component.getClickEvent().getValue());
                        line.append(" <").append(component.getClickEvent().getValue()).append('>');
                    }
                }
                StubPlayer.this.sendMessage(line.toString());
            }
        };
    }

    @Override
    public boolean teleport(Location location) {
        // No PlayerTeleportEvent is fired, so this always returns true. Bukkit fires one and
        // returns false when it is cancelled.
        this.location = location;
        return true;
    }

    @Override
    public void setHealth(double health) {
        // Unlike Bukkit, which throws for health below zero or above the maximum, any value is
        // kept.
        this.health = health;
    }

    @Override
    public double getMaxHealth() {
        // Fixed here. In Bukkit it follows the player's max health attribute.
        return 20;
    }

    @Override
    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    @Override
    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatch(this, command);
    }

    /** Opening a view closes the one that is open. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = new InventoryView(this, inventory);
        return openView;
    }

    /** With nothing open, the player looks at his own inventory. */
    @Override
    public InventoryView getOpenInventory() {
        return openView != null ? openView : new InventoryView(this, inventory);
    }

    @Override
    public void closeInventory() {
        InventoryView view = openView;
        if (view != null) {
            openView = null;
            call(new InventoryCloseEvent(view));
        }
    }

    private <E extends Event> E call(E event) {
        server.callEvent(event);
        return event;
    }

    /** Types a command line, starting with '/': it runs unless PlayerCommandPreprocessEvent is cancelled. */
    public void chat(String line) {
        if (!call(new PlayerCommandPreprocessEvent(this, line)).isCancelled()) {
            performCommand(line.substring(1));
        }
    }

    /** Clicks a raw slot of the open view; returns whether the click was cancelled. */
    public boolean click(int rawSlot) {
        return call(new InventoryClickEvent(getOpenInventory(), rawSlot)).isCancelled();
    }

    /** Returns whether the block was placed. */
    public boolean place(Material type) {
        return !call(new BlockPlaceEvent(this, () -> type)).isCancelled();
    }

    /** Returns whether the player started gliding. */
    public boolean glide() {
        return !call(new EntityToggleGlideEvent(this, true)).isCancelled();
    }

    /** Dies with his inventory as the drops, then respawns at the world spawn with full health. */
    public void die() {
        if (!call(new PlayerDeathEvent(this, new ArrayList<>(inventory.contents()))).getKeepInventory()) {
            inventory.clear();
        }
        teleport(server.world.getSpawnLocation());
        health = getMaxHealth();
    }
}
