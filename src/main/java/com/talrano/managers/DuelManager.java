/*
 * Runs the duel flow between two players, from request through running duel to its end.
 * sendDuelRequest keeps at most one pending request per target, shows the target clickable accept
 * and reject commands that carry the sender's UUID, and schedules an expiry task.
 * acceptDuelRequest and rejectDuelRequest look the request up by the clicking player and act only
 * when the given sender UUID matches it. Accepting needs an online sender, neither player already
 * in a duel and a free arena; startDuel then occupies the arena and maps both players to one
 * shared DuelSession. endDuel and cleanup undo that mapping and release the arenas.
 */
package com.talrano.managers;

import com.talrano.TalraNo;
import com.talrano.models.Arena;
import com.talrano.models.DuelSession;
import com.talrano.models.DuelSettings;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class DuelManager {
    private final TalraNo plugin;
    /**
     * Each running duel is stored twice, under both players' UUIDs and pointing at the same
     * session object, so isInDuel and getDuelSession work for either player.
     */
    private final Map<UUID, DuelSession> activeDuels;
    /**
     * Keyed by the target's UUID, so a target holds one pending request; a newer request from any
     * sender replaces the older one.
     */
    private final Map<UUID, DuelRequest> pendingRequests;
    /**
     * Uses the same keys as pendingRequests; cleanupRequest and the expiry task remove entries
     * from both maps together.
     */
    private final Map<UUID, BukkitTask> requestTimeouts;

    public DuelManager(TalraNo plugin) {
        this.plugin = plugin;
        this.activeDuels = new ConcurrentHashMap<>();
        this.pendingRequests = new ConcurrentHashMap<>();
        this.requestTimeouts = new ConcurrentHashMap<>();
    }

    public void sendDuelRequest(Player sender, Player target, DuelSettings settings) {
        UUID targetUUID = target.getUniqueId();

        // Drop any earlier request to this target so its timeout cannot expire the new one
        cleanupRequest(targetUUID);

        // Store request
        DuelRequest request = new DuelRequest(sender, target, settings);
        // Stored only after cleanupRequest has run, since that call removes whatever entry sits
        // under this key.
        pendingRequests.put(targetUUID, request);

        // Get status symbols from config
        String enabledStatus = plugin.getConfig().getString("settings.enabled-status", "§a✔").replace("&", "§");
        // Every '&' in the configured value becomes '§', so colour codes may be written with '&'
        // in the config.
        String disabledStatus = plugin.getConfig().getString("settings.disabled-status", "§c✘").replace("&", "§");

        // Send message to target
        target.sendMessage(plugin.getPrefix() + plugin.getMessage("request-received")
                .replace("{player}", sender.getName()));

        // Show enabled/disabled items with configurable symbols
        target.sendMessage(plugin.getPrefix() + plugin.getMessage("request-settings")
                .replace("{elytra}", settings.isElytraEnabled() ? enabledStatus : disabledStatus)
                .replace("{cobweb}", settings.isCobwebEnabled() ? enabledStatus : disabledStatus)
                .replace("{ladder}", settings.isLadderEnabled() ? enabledStatus : disabledStatus)
                .replace("{slab}", settings.isSlabEnabled() ? enabledStatus : disabledStatus)
                .replace("{itemdrop}", settings.isItemDropEnabled() ? enabledStatus : disabledStatus));

        // Create clickable accept/reject buttons
        TextComponent acceptButton = new TextComponent("§a§l[KABUL ET]");
        // acceptDuelRequest acts only when the UUID it is given matches the sender of the stored
        // request, so a button from a request that was later replaced does nothing.
        acceptButton.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                "/duel:accept:" + sender.getUniqueId()));
        acceptButton.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§aDüello isteğini kabul et").create()));

        TextComponent separator = new TextComponent(" §7| ");

        TextComponent rejectButton = new TextComponent("§c§l[REDDET]");
        rejectButton.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                "/duel:reject:" + sender.getUniqueId()));
        rejectButton.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§cDüello isteğini reddet").create()));

        target.spigot().sendMessage(new BaseComponent[]{acceptButton, separator, rejectButton});

        // Setup timeout
        int timeout = plugin.getConfig().getInt("settings.request-timeout", 60);
        // The timeout is in seconds and the scheduler counts ticks at 20 per second: the default
        // 60 becomes 1200 ticks. The 20L keeps the multiplication in long arithmetic.
        BukkitTask timeoutTask = Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // Accepting, rejecting or replacing the request cancels this task through
            // cleanupRequest; the check covers a run that still finds no entry.
            if (pendingRequests.containsKey(targetUUID)) {
                pendingRequests.remove(targetUUID);
                requestTimeouts.remove(targetUUID);
                target.sendMessage(plugin.getPrefix() + plugin.getMessage("request-expired"));
                sender.sendMessage(plugin.getPrefix() + plugin.getMessage("request-expired"));
            }
        }, timeout * 20L);

        // Stored under the target's key so a later cleanupRequest for this target can cancel it.
        requestTimeouts.put(targetUUID, timeoutTask);
    }

    public void acceptDuelRequest(Player accepter, UUID senderUUID) {
        DuelRequest request = pendingRequests.get(accepter.getUniqueId());

        // Returns quietly when the player has no pending request or the request came from a
        // different sender.
        if (request == null || !request.getSender().getUniqueId().equals(senderUUID)) {
            return;
        }

        Player sender = request.getSender();

        // An offline sender ends the request; only the accepter is told.
        if (!sender.isOnline()) {
            accepter.sendMessage(plugin.getPrefix() + plugin.getMessage("player-offline"));
            cleanupRequest(accepter.getUniqueId());
            return;
        }

        // Check if either player is already in duel
        if (isInDuel(sender.getUniqueId()) || isInDuel(accepter.getUniqueId())) {
            accepter.sendMessage(plugin.getPrefix() + plugin.getMessage("already-in-duel"));
            cleanupRequest(accepter.getUniqueId());
            return;
        }

        // Check for available arena
        Arena arena = plugin.getArenaManager().getAvailableArena();
        // getAvailableArena gives null when no arena is free. The request is dropped as well, so
        // the sender has to send a new one.
        if (arena == null) {
            sender.sendMessage(plugin.getPrefix() + plugin.getMessage("no-arena-available"));
            accepter.sendMessage(plugin.getPrefix() + plugin.getMessage("no-arena-available"));
            cleanupRequest(accepter.getUniqueId());
            return;
        }

        // Cleared before the duel starts so the expiry task cannot send expiry messages during the
        // duel.
        cleanupRequest(accepter.getUniqueId());

        sender.sendMessage(plugin.getPrefix() + plugin.getMessage("duel-accepted"));
        accepter.sendMessage(plugin.getPrefix() + plugin.getMessage("duel-accepted"));

        // The request's sender becomes player1 and takes spawn1; the accepter takes spawn2.
        startDuel(sender, accepter, arena, request.getSettings());
    }

    public void rejectDuelRequest(Player rejecter, UUID senderUUID) {
        DuelRequest request = pendingRequests.get(rejecter.getUniqueId());

        if (request == null || !request.getSender().getUniqueId().equals(senderUUID)) {
            return;
        }

        Player sender = request.getSender();

        rejecter.sendMessage(plugin.getPrefix() + plugin.getMessage("duel-rejected"));

        if (sender.isOnline()) {
            sender.sendMessage(plugin.getPrefix() + plugin.getMessage("duel-rejected"));
        }

        cleanupRequest(rejecter.getUniqueId());
    }

    /**
     * With no entry for the UUID both removals return null and nothing is cancelled, so calling it
     * for an unknown player has no effect.
     */
    private void cleanupRequest(UUID targetUUID) {
        pendingRequests.remove(targetUUID);
        BukkitTask timeout = requestTimeouts.remove(targetUUID);
        if (timeout != null) {
            timeout.cancel();
        }
    }

    private void startDuel(Player player1, Player player2, Arena arena, DuelSettings settings) {
        // The arena is marked occupied before anything else, so getAvailableArena stops offering
        // it to other accepts.
        plugin.getArenaManager().occupyArena(arena.getName());

        DuelSession session = new DuelSession(player1, player2, arena, settings);
        activeDuels.put(player1.getUniqueId(), session);
        activeDuels.put(player2.getUniqueId(), session);

        player1.teleport(arena.getSpawn1());
        player2.teleport(arena.getSpawn2());

        // Both players start at their maximum health and a food level of 20, a full hunger bar,
        // and in survival mode.
        player1.setHealth(player1.getMaxHealth());
        player2.setHealth(player2.getMaxHealth());
        player1.setFoodLevel(20);
        player2.setFoodLevel(20);

        player1.setGameMode(GameMode.SURVIVAL);
        player2.setGameMode(GameMode.SURVIVAL);

        player1.sendMessage(plugin.getPrefix() + plugin.getMessage("duel-started"));
        player2.sendMessage(plugin.getPrefix() + plugin.getMessage("duel-started"));
    }

    public void endDuel(UUID winnerUUID, UUID loserUUID) {
        // The session is looked up by the winner only; if the winner has no entry, the loser's
        // entry is left untouched.
        DuelSession session = activeDuels.get(winnerUUID);
        if (session == null) {
            return;
        }

        // Bukkit.getPlayer gives null for a player who is not online, which the checks below rely
        // on.
        Player winner = Bukkit.getPlayer(winnerUUID);
        Player loser = Bukkit.getPlayer(loserUUID);

        activeDuels.remove(winnerUUID);
        activeDuels.remove(loserUUID);

        plugin.getArenaManager().releaseArena(session.getArena().getName());

        if (winner != null && winner.isOnline()) {
            winner.sendMessage(plugin.getPrefix() + plugin.getMessage("duel-won"));
        }

        if (loser != null && loser.isOnline()) {
            loser.sendMessage(plugin.getPrefix() + plugin.getMessage("duel-lost"));
        }

        // Players go to spawn here when item drop is off, or when either player could not be
        // resolved. For example, with item drop on and both players online, this method teleports
        // neither player.
        if (!session.getSettings().isItemDropEnabled() || winner == null || loser == null) {
            if (winner != null) {
                teleportToSpawn(winner);
            }
            if (loser != null) {
                teleportToSpawn(loser);
            }
        }
    }

    /**
     * Runs the configured command as the player, without a leading slash, on a later server tick
     * through the scheduler.
     */
    private void teleportToSpawn(Player player) {
        String spawnCommand = plugin.getConfig().getString("settings.spawn-command", "spawn");
        Bukkit.getScheduler().runTask(plugin, () -> {
            player.performCommand(spawnCommand);
        });
    }

    public boolean isInDuel(UUID playerUUID) {
        return activeDuels.containsKey(playerUUID);
    }

    public DuelSession getDuelSession(UUID playerUUID) {
        return activeDuels.get(playerUUID);
    }

    public void cleanup() {
        // Cancel all request timeouts
        for (BukkitTask task : requestTimeouts.values()) {
            task.cancel();
        }
        requestTimeouts.clear();
        pendingRequests.clear();

        // Copied into a set because each session appears twice in activeDuels; without it, each
        // arena would be released twice.
        Set<DuelSession> sessions = new HashSet<>(activeDuels.values());
        for (DuelSession session : sessions) {
            plugin.getArenaManager().releaseArena(session.getArena().getName());
        }

        activeDuels.clear();
    }

    /**
     * Holds the two players and the settings chosen in the menu until the target answers or the
     * request expires.
     */
    private static class DuelRequest {
        private final Player sender;
        private final Player target;
        private final DuelSettings settings;

        public DuelRequest(Player sender, Player target, DuelSettings settings) {
            this.sender = sender;
            this.target = target;
            this.settings = settings;
        }

        public Player getSender() {
            return sender;
        }

        public Player getTarget() {
            return target;
        }

        public DuelSettings getSettings() {
            return settings;
        }
    }
}
