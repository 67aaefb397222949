package com.talrano.managers;

import com.talrano.TalraNo;
import com.talrano.models.Arena;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;

/**
 * Reads the arenas from the config's arenas section once, in config order, and tracks which of
 * them hold a running duel by name.
 */
public class ArenaManager {
    private final Map<String, Arena> arenas;
    private final Set<String> occupiedArenas;

    public ArenaManager(TalraNo plugin) {
        this.arenas = new LinkedHashMap<>();
        this.occupiedArenas = new HashSet<>();

        // The config must hold an arenas section; each name under it needs world, spawn1 and
        // spawn2.
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("arenas");
        for (String name : section.getKeys(false)) {
            ConfigurationSection arena = section.getConfigurationSection(name);
            // Looked up once, at enable; a world that is not loaded then leaves both spawns with a
            // null world.
            World world = Bukkit.getWorld(arena.getString("world"));
            arenas.put(name, new Arena(name,
                    getSpawn(world, arena.getConfigurationSection("spawn1")),
                    getSpawn(world, arena.getConfigurationSection("spawn2"))));
        }
    }

    private Location getSpawn(World world, ConfigurationSection spawn) {
        // A missing coordinate reads as 0.
        return new Location(world, spawn.getDouble("x"), spawn.getDouble("y"), spawn.getDouble("z"));
    }

    /**
     * Returns the first free arena, or null when every arena is occupied.
     */
    public Arena getAvailableArena() {
        // Config order decides: with arenas a and b listed and a occupied, b is returned.
        for (Arena arena : arenas.values()) {
            if (!occupiedArenas.contains(arena.getName())) {
                return arena;
            }
        }
        return null;
    }

    /**
     * A set by name, so occupying twice or releasing a free arena changes nothing.
     */
    public void occupyArena(String name) {
        occupiedArenas.add(name);
    }

    public void releaseArena(String name) {
        occupiedArenas.remove(name);
    }
}
