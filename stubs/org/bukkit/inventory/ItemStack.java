// Stand-in for the Bukkit API: a stack of one material. getItemMeta hands out the live meta, not a copy.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta = new Meta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public ItemMeta getItemMeta() {
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    private static class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore = List.of();
        private boolean enchanted;

        public void setDisplayName(String name) {
            displayName = name;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setLore(List<String> lore) {
            this.lore = lore;
        }

        public List<String> getLore() {
            return lore;
        }

        /**
         * This only records that some enchantment was added; Bukkit keeps each enchantment with
         * its level.
         */
        public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
            enchanted = true;
            return true;
        }

        public boolean hasEnchants() {
            return enchanted;
        }

        /**
         * Flags are dropped here, while Bukkit stores them.
         */
        public void addItemFlags(ItemFlag... flags) {
        }
    }
}
