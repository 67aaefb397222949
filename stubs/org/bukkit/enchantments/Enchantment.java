// Stand-in for the Bukkit API: the one enchantment TalraNo uses, for the glint of an enabled option.
package org.bukkit.enchantments;

public class Enchantment {
    public static final Enchantment DURABILITY = new Enchantment();
}
