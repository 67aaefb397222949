// Stand-in for the Bukkit API. A class here, since TalraNo only hands a world on inside a Location.
package org.bukkit;

public class World {
    private final String name;
    private final Location spawnLocation;

    public World(String name) {
        this.name = name;
        // Fixed spawn; Bukkit's can be moved with setSpawnLocation.
        this.spawnLocation = new Location(this, 0.5, 64, 0.5);
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        return spawnLocation;
    }
}
