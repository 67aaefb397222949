// Stand-in for the Minecraft server's inventories: slots that hold items, and the title a view shows.
package org.bukkit.stub;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StubInventory implements Inventory {
    public final String title;
    private final ItemStack[] items;

    public StubInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    /** Puts each item into the first empty slot; what does not fit is handed back by its index. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            // Unlike Bukkit, an item never merges into a partial stack of the same kind and is
            // never split at the maximum stack size.
            int free = Arrays.asList(items).indexOf(null);
            if (free < 0) {
                leftOver.put(i, stacks[i]);
            } else {
                items[free] = stacks[i];
            }
        }
        return leftOver;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public int getSize() {
        return items.length;
    }

    public List<ItemStack> contents() {
        return Arrays.stream(items).filter(Objects::nonNull).toList();
    }

    public void clear() {
        Arrays.fill(items, null);
    }
}
