package com.talrano.listeners;

import com.talrano.TalraNo;
import com.talrano.models.DuelSession;
import com.talrano.models.DuelSettings;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Receives the commands of the accept and reject chat buttons, which no registered command
 * matches, applies a duel's rules, and ends a duel when one of its players dies or leaves.
 */
public class DuelListener implements Listener {
    private final TalraNo plugin;

    public DuelListener(TalraNo plugin) {
        this.plugin = plugin;
    }

    /**
     * A button runs /duel:accept:&lt;sender uuid&gt; or /duel:reject:&lt;sender uuid&gt;; a
     * malformed one is cancelled too and does nothing.
     */
    @EventHandler
    public void onCommandPreprocess(PlayerCommandPreprocessEvent event) {
        String message = event.getMessage();
        boolean accept = message.startsWith("/duel:accept:");
        if (!accept && !message.startsWith("/duel:reject:")) {
            return;
        }

        // Cancelled before the UUID is parsed, so even a malformed button never reaches command
        // handling or draws an unknown-command reply.
        event.setCancelled(true);

        UUID senderUUID;
        try {
            // The UUID is the text after the last colon: "/duel:accept:bozuk" gives "bozuk", which
            // fromString rejects.
            senderUUID = UUID.fromString(message.substring(message.lastIndexOf(':') + 1));
        } catch (IllegalArgumentException e) {
            return;
        }

        if (accept) {
            // The clicking player is the target; the UUID names who sent the request.
            plugin.getDuelManager().acceptDuelRequest(event.getPlayer(), senderUUID);
        } else {
            plugin.getDuelManager().rejectDuelRequest(event.getPlayer(), senderUUID);
        }
    }

    /**
     * The dead player's opponent wins. With item drop on, the drops go into the winner's loot
     * chest instead of the arena floor; with it off, the loser keeps his inventory.
     */
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player loser = event.getEntity();
        DuelSession session = plugin.getDuelManager().getDuelSession(loser.getUniqueId());
        if (session == null) {
            return;
        }

        Player winner = Bukkit.getPlayer(session.getOpponent(loser.getUniqueId()));

        if (session.getSettings().isItemDropEnabled()) {
            // The drops go to the chest before they are cleared below.
            plugin.getLootManager().createLootChest(winner, event.getDrops());
            plugin.getLootManager().openLootChest(winner);
        } else {
            event.setKeepInventory(true);
        }
        // Cleared in both cases, so nothing falls on the arena floor: the items are either in the
        // chest or still with the loser.
        event.getDrops().clear();

        // Winner first, loser second, as in the quit handler.
        plugin.getDuelManager().endDuel(winner.getUniqueId(), loser.getUniqueId());
    }

    /**
     * A player who leaves during a duel loses it.
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        UUID quitter = event.getPlayer().getUniqueId();
        DuelSession session = plugin.getDuelManager().getDuelSession(quitter);
        if (session != null) {
            plugin.getDuelManager().endDuel(session.getOpponent(quitter), quitter);
        }
    }

    /**
     * Cobwebs, ladders and slabs of any kind are blocked in a duel whose settings turn them off.
     */
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        DuelSession session = plugin.getDuelManager().getDuelSession(event.getPlayer().getUniqueId());
        if (session == null) {
            return;
        }

        DuelSettings settings = session.getSettings();
        Material type = event.getBlockPlaced().getType();

        // Matching on the name suffix covers every slab material, e.g. OAK_SLAB and STONE_SLAB,
        // with one check.
        if ((type == Material.COBWEB && !settings.isCobwebEnabled())
                || (type == Material.LADDER && !settings.isLadderEnabled())
                || (type.name().endsWith("_SLAB") && !settings.isSlabEnabled())) {
            event.setCancelled(true);
        }
    }

    /**
     * Only starting to glide is blocked, so a player can always stop.
     */
    @EventHandler
    public void onToggleGlide(EntityToggleGlideEvent event) {
        DuelSession session = plugin.getDuelManager().getDuelSession(event.getEntity().getUniqueId());
        // Someone who is not in a duel can always glide.
        if (session != null && event.isGliding() && !session.getSettings().isElytraEnabled()) {
            event.setCancelled(true);
        }
    }
}
