package com.talrano.listeners;

import com.talrano.TalraNo;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Receives the commands of the accept and reject chat buttons, which no registered command
 * matches.
 */
public class DuelListener implements Listener {
    private final TalraNo plugin;

    public DuelListener(TalraNo plugin) {
        this.plugin = plugin;
    }

    /**
     * A button runs /duel:accept:&lt;sender uuid&gt; or /duel:reject:&lt;sender uuid&gt;. The
     * command is cancelled before the UUID is parsed, so a malformed one does nothing at all.
     */
    @EventHandler
    public void onCommandPreprocess(PlayerCommandPreprocessEvent event) {
        String message = event.getMessage();
        boolean accept = message.startsWith("/duel:accept:");
        if (!accept && !message.startsWith("/duel:reject:")) {
            return;
        }

        event.setCancelled(true);

        UUID senderUUID;
        try {
            senderUUID = UUID.fromString(message.substring(message.lastIndexOf(':') + 1));
        } catch (IllegalArgumentException e) {
            return;
        }

        if (accept) {
            plugin.getDuelManager().acceptDuelRequest(event.getPlayer(), senderUUID);
        } else {
            plugin.getDuelManager().rejectDuelRequest(event.getPlayer(), senderUUID);
        }
    }
}
