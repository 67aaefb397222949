/*
 * Drives the duel-settings menu that a player opens against a chosen target. openDuelMenu stores a
 * session holding fresh DuelSettings under the opener's UUID and opens an inventory built from the
 * config. Clicks in any view whose title equals the configured title are cancelled. A click on one
 * of the configured setting slots flips that setting in place and redraws the items, and a click
 * on the trigger slot hands the settings to DuelManager.sendDuelRequest. The session is removed
 * when the menu closes, when the trigger fires, or when the target turns out to be unavailable.
 * Menus are recognised by title alone.
 */
package com.talrano.managers;

import com.talrano.TalraNo;
import com.talrano.models.DuelSettings;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuHandler implements Listener {
    private final TalraNo plugin;
    /**
     * One session per opener; opening the menu again replaces the previous session and its
     * settings.
     */
    private final Map<UUID, DuelMenuSession> activeSessions;

    public MenuHandler(TalraNo plugin) {
        this.plugin = plugin;
        this.activeSessions = new ConcurrentHashMap<>();
    }

    public void openDuelMenu(Player player, Player target) {
        DuelSettings settings = new DuelSettings();
        DuelMenuSession session = new DuelMenuSession(player, target, settings);
        activeSessions.put(player.getUniqueId(), session);

        Inventory inventory = createInventory(settings);
        player.openInventory(inventory);
    }

    private Inventory createInventory(DuelSettings settings) {
        String title = plugin.getConfig().getString("gui.title", "§6§lDüello Ayarları")
                .replace("&", "§");
        // The default 27 is three rows; Bukkit inventory sizes must be multiples of 9.
        int size = plugin.getConfig().getInt("gui.size", 27);

        Inventory inventory = Bukkit.createInventory(null, size, title);

        setItem(inventory, "elytra", settings.isElytraEnabled());
        setItem(inventory, "cobweb", settings.isCobwebEnabled());
        setItem(inventory, "ladder", settings.isLadderEnabled());
        setItem(inventory, "slab", settings.isSlabEnabled());
        setItem(inventory, "itemdrop", settings.isItemDropEnabled());

        // Duel trigger item
        setTriggerItem(inventory);

        return inventory;
    }

    /**
     * When a key has no slot configured, its default is its index in the list plus 10. "trigger"
     * holds index 3, so slab lands at 4 + 10 = 14. A key not in the list gives -1 + 10 = 9.
     */
    private void setItem(Inventory inventory, String itemKey, boolean enabled) {
        // The default slots are the click handler's: elytra 10, cobweb 11, ladder 12, slab 14 and
        // itemdrop 15.
        int slot = plugin.getConfig().getInt("gui.items." + itemKey + ".slot",
                List.of("elytra", "cobweb", "ladder", "trigger", "slab", "itemdrop").indexOf(itemKey) + 10);
        // Any material name not found falls back to STONE through getMaterial.
        String materialName = plugin.getConfig().getString("gui.items." + itemKey + ".material", "STONE");
        Material material = getMaterial(materialName);

        // The enabled or disabled variant of both the name and the lore is picked from the current
        // setting.
        String name = enabled ?
                plugin.getConfig().getString("gui.items." + itemKey + ".enabled-name", "§aEnabled") :
                plugin.getConfig().getString("gui.items." + itemKey + ".disabled-name", "§cDisabled");

        List<String> lore = enabled ?
                plugin.getConfig().getStringList("gui.items." + itemKey + ".enabled-lore") :
                plugin.getConfig().getStringList("gui.items." + itemKey + ".disabled-lore");

        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        if (meta != null) {
            meta.setDisplayName(name.replace("&", "§"));
            meta.setLore(lore.stream()
                    .map(line -> line.replace("&", "§"))
                    .toList());

            // Enabled items get a hidden enchantment so they glow; the true argument allows the
            // level regardless of the usual limits.
            if (enabled) {
                meta.addEnchant(Enchantment.DURABILITY, 1, true);
                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            }

            item.setItemMeta(meta);
        }

        inventory.setItem(slot, item);
    }

    private void setTriggerItem(Inventory inventory) {
        int slot = plugin.getConfig().getInt("gui.items.trigger.slot", 13);
        String materialName = plugin.getConfig().getString("gui.items.trigger.material", "LIME_STAINED_GLASS_PANE");
        Material material = getMaterial(materialName);

        String name = plugin.getConfig().getString("gui.items.trigger.name", "§a§l⚔ DÜELLO BAŞLAT ⚔");
        List<String> lore = plugin.getConfig().getStringList("gui.items.trigger.lore");

        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        if (meta != null) {
            meta.setDisplayName(name.replace("&", "§"));
            meta.setLore(lore.stream()
                    .map(line -> line.replace("&", "§"))
                    .toList());
            item.setItemMeta(meta);
        }

        inventory.setItem(slot, item);
    }

    /**
     * The name is upper-cased before lookup, so "lime_stained_glass_pane" also matches. Unknown
     * names log a warning and give STONE.
     */
    private Material getMaterial(String materialName) {
        try {
            return Material.valueOf(materialName.toUpperCase());
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid material: " + materialName + ", using STONE as fallback");
            return Material.STONE;
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        String title = plugin.getConfig().getString("gui.title", "§6§lDüello Ayarları")
                .replace("&", "§");

        // Must build the title the same way createInventory does, or no click would ever match.
        if (!event.getView().getTitle().equals(title)) return;

        // Cancelled before the session check, so items cannot be moved out of a menu-titled view
        // even without a session.
        event.setCancelled(true);

        DuelMenuSession session = activeSessions.get(player.getUniqueId());
        if (session == null) return;

        // Raw slots number the menu from 0 to its size minus 1 and the player's own inventory
        // after that. With the defaults, only clicks in the menu rows can match.
        int slot = event.getRawSlot();

        // Get all slots from config
        int elytraSlot = plugin.getConfig().getInt("gui.items.elytra.slot", 10);
        // These defaults must stay equal to those produced in setItem and setTriggerItem, or
        // clicks would not line up with the drawn items.
        int cobwebSlot = plugin.getConfig().getInt("gui.items.cobweb.slot", 11);
        int ladderSlot = plugin.getConfig().getInt("gui.items.ladder.slot", 12);
        int slabSlot = plugin.getConfig().getInt("gui.items.slab.slot", 14);
        int itemdropSlot = plugin.getConfig().getInt("gui.items.itemdrop.slot", 15);
        int triggerSlot = plugin.getConfig().getInt("gui.items.trigger.slot", 13);

        DuelSettings settings = session.getSettings();

        // If two settings share a configured slot, the earlier branch wins and the later setting
        // cannot be toggled.
        if (slot == elytraSlot) {
            settings.setElytraEnabled(!settings.isElytraEnabled());
            updateInventory(player, settings);
        } else if (slot == cobwebSlot) {
            settings.setCobwebEnabled(!settings.isCobwebEnabled());
            updateInventory(player, settings);
        } else if (slot == ladderSlot) {
            settings.setLadderEnabled(!settings.isLadderEnabled());
            updateInventory(player, settings);
        } else if (slot == slabSlot) {
            settings.setSlabEnabled(!settings.isSlabEnabled());
            updateInventory(player, settings);
        } else if (slot == itemdropSlot) {
            settings.setItemDropEnabled(!settings.isItemDropEnabled());
            updateInventory(player, settings);
        } else if (slot == triggerSlot) {
            handleDuelTrigger(player, session);
        }
    }

    /**
     * The items are copied into the inventory that is already open, instead of opening a new one.
     * Opening another inventory would close this view, fire onInventoryClose for this title, and
     * drop the session.
     */
    private void updateInventory(Player player, DuelSettings settings) {
        Inventory newInventory = createInventory(settings);
        for (int i = 0; i < newInventory.getSize(); i++) {
            player.getOpenInventory().getTopInventory().setItem(i, newInventory.getItem(i));
        }
    }

    private void handleDuelTrigger(Player player, DuelMenuSession session) {
        Player target = session.getTarget();

        // A null or offline target ends the menu session, so the player must open the menu again.
        if (target == null || !target.isOnline()) {
            player.sendMessage(plugin.getPrefix() + plugin.getMessage("player-offline"));
            player.closeInventory();
            activeSessions.remove(player.getUniqueId());
            return;
        }

        // Only the target is checked here; acceptDuelRequest checks both players again before the
        // duel starts.
        if (plugin.getDuelManager().isInDuel(target.getUniqueId())) {
            player.sendMessage(plugin.getPrefix() + plugin.getMessage("target-in-duel")
                    .replace("{player}", target.getName()));
            player.closeInventory();
            activeSessions.remove(player.getUniqueId());
            return;
        }

        // Send the duel request to the target
        plugin.getDuelManager().sendDuelRequest(player, target, session.getSettings());

        player.sendMessage(plugin.getPrefix() + plugin.getMessage("request-sent")
                .replace("{player}", target.getName()));
        player.closeInventory();

        activeSessions.remove(player.getUniqueId());
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // Closing the menu by any means discards the unsent settings for this player.
        if (!(event.getPlayer() instanceof Player player)) return;

        String title = plugin.getConfig().getString("gui.title", "§6§lDüello Ayarları")
                .replace("&", "§");

        if (!event.getView().getTitle().equals(title)) return;

        activeSessions.remove(player.getUniqueId());
    }

    /**
     * Its settings object is changed in place by each toggle, and the same object is passed on
     * with the request.
     */
    private static class DuelMenuSession {
        private final Player player;
        private final Player target;
        private final DuelSettings settings;

        public DuelMenuSession(Player player, Player target, DuelSettings settings) {
            this.player = player;
            this.target = target;
            this.settings = settings;
        }

        public Player getPlayer() { return player; }
        public Player getTarget() { return target; }
        public DuelSettings getSettings() { return settings; }
    }
}
