// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
    STONE,
    ELYTRA,
    COBWEB,
    LADDER,
    OAK_SLAB,
    STONE_SLAB,
    CHEST,
    LIME_STAINED_GLASS_PANE,
    DIAMOND_SWORD
}
