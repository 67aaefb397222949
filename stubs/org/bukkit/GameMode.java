// Stand-in for the Bukkit API: only the game modes that TalraNo and the tests use.
package org.bukkit;

public enum GameMode {
    SURVIVAL,
    CREATIVE
}
