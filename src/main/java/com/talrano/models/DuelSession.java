/*
 * Holds one duel between two players. It stores their UUIDs rather than Player objects, along with
 * the arena, the settings object and the creation time. It answers who faces whom. All fields are
 * final, so a session's participants, arena and settings reference never change after
 * construction.
 */
package com.talrano.models;

import java.util.UUID;

import org.bukkit.entity.Player;

public class DuelSession {

    private final UUID player1Id;
    private final UUID player2Id;
    private final Arena arena;
    private final DuelSettings settings;
    private final long startTime;

    public DuelSession(Player player1, Player player2, Arena arena, DuelSettings settings) {
        this.player1Id = player1.getUniqueId();
        this.player2Id = player2.getUniqueId();
        this.arena = arena;
        this.settings = settings;
        // Wall-clock epoch milliseconds, so subtracting this from a later currentTimeMillis gives
        // the elapsed duel time.
        this.startTime = System.currentTimeMillis();
    }

    public UUID getPlayer1Id() {
        return player1Id;
    }

    public UUID getPlayer2Id() {
        return player2Id;
    }

    /**
     * Returns the opponent UUID, or null if not found.
     */
    public UUID getOpponent(UUID playerId) {
        // A null playerId matches neither check and yields null. If both IDs were equal, the first
        // check would win and return the same UUID.
        if (player1Id.equals(playerId)) return player2Id;
        if (player2Id.equals(playerId)) return player1Id;
        return null;
    }

    /**
     * Check if playerId is one of the duel participants.
     */
    public boolean isParticipant(UUID playerId) {
        return player1Id.equals(playerId) || player2Id.equals(playerId);
    }

    public Arena getArena() {
        return arena;
    }

    public DuelSettings getSettings() {
        return settings;
    }

    public long getStartTime() {
        return startTime;
    }
}
