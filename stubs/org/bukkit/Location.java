// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Immutable and without yaw or pitch, unlike Bukkit's Location.
 */
public record Location(World world, double x, double y, double z) {
    @Override
    public String toString() {
        return world.getName() + " " + x + ", " + y + ", " + z;
    }
}
