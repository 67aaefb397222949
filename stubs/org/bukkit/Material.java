// Stand-in for the Bukkit API: a few materials, enough for config.yml, the console and the tests.
package org.bukkit;

public enum Material {
    STONE,
    COBBLESTONE,
    ELYTRA,
    COBWEB,
    LADDER,
    OAK_SLAB,
    STONE_SLAB,
    CHEST,
    LIME_STAINED_GLASS_PANE,
    DIAMOND_SWORD,
    GOLDEN_APPLE
}
