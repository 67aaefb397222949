package com.talrano.models;

import org.bukkit.Location;

/**
 * A named arena with the two spawn points of a duel: the sender starts at the first, the target
 * at the second.
 */
public class Arena {

    private final String name;
    private final Location spawn1;
    private final Location spawn2;

    /**
     * The spawns are stored as given, not copied, so changing a passed Location changes this
     * arena's spawn.
     */
    public Arena(String name, Location spawn1, Location spawn2) {
        this.name = name;
        this.spawn1 = spawn1;
        this.spawn2 = spawn2;
    }

    public String getName() {
        return name;
    }

    public Location getSpawn1() {
        return spawn1;
    }

    public Location getSpawn2() {
        return spawn2;
    }
}
