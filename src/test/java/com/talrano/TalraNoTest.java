/*
 * Loads TalraNo into a test server backed by a temporary plugins folder, then drives it the way
 * players would: chat commands, menu clicks, chat buttons, deaths, quits and scheduler ticks. Each
 * test checks the resulting messages, inventories, locations and arena state. Every test starts
 * from a fresh server with Ali and Veli online. The helpers chain the usual flow: request opens
 * the menu and sends the challenge, button runs the newest accept or reject chat command, and duel
 * does both for Ali against Veli. A message is recognised by rebuilding it from the prefix and the
 * configured text, the same way the plugin builds it.
 */
package com.talrano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrano.models.Arena;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.stub.StubPlayer;
import org.bukkit.stub.StubServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The plug-in as the stand-in server loads it, driven as players would.
 */
class TalraNoTest {
    @TempDir
    File pluginsFolder;
    private StubServer server;
    private TalraNo plugin;
    private StubPlayer ali;
    private StubPlayer veli;

    @BeforeEach
    void load() throws ReflectiveOperationException {
        server = new StubServer(pluginsFolder);
        plugin = (TalraNo) server.plugin;
        ali = server.join("Ali");
        veli = server.join("Veli");
    }

    /**
     * This matches only text without placeholders; a message with {player} needs its own check, as
     * in acceptRefusals.
     */
    private boolean got(StubPlayer player, String key) {
        return player.messages.contains(plugin.getPrefix() + plugin.getMessage(key));
    }

    private boolean inDuel(StubPlayer player) {
        return plugin.getDuelManager().isInDuel(player.getUniqueId());
    }

    /** The challenger opens the menu, clicks the given option slots, then the trigger. */
    private void request(StubPlayer from, StubPlayer to, int... optionSlots) {
        from.chat("/duel " + to.getName());
        for (int slot : optionSlots) {
            from.click(slot);
        }
        // Slot 13 is the trigger that sends the request. Each option slot clicked before it flips
        // one setting away from its enabled default.
        from.click(13);
    }

    /** The player clicks the newest chat button for the action, accept or reject. */
    private void button(StubPlayer player, String action) {
        // reduce keeps the last match, so after several requests the newest button wins;
        // orElseThrow fails the test if no button for that action ever arrived.
        player.chat(player.clickCommands.stream().filter(command -> command.contains(action))
                .reduce((older, newer) -> newer).orElseThrow());
    }

    /** Ali challenges Veli with the given option slots clicked, and Veli accepts. */
    private void duel(int... optionSlots) {
        request(ali, veli, optionSlots);
        button(veli, "accept");
    }

    @Test
    void loadWritesConfigAndUnloadFreesArenas() {
        // The default config must be written into the plugin's own folder on load.
        assertTrue(new File(pluginsFolder, "TalraNo/config.yml").isFile());
        assertNotNull(plugin.getArenaManager().getAvailableArena());
        duel();
        // Shutdown runs onDisable, which must free the arena the running duel holds.
        server.shutdown();
        assertNotNull(plugin.getArenaManager().getAvailableArena());
    }

    @Test
    void menuTogglesOptionAndTriggerSendsRequest() {
        ali.chat("/duel Veli");
        Inventory menu = ali.getOpenInventory().getTopInventory();
        // Options start enabled, which the menu shows with an enchantment glint; slot 10 is the
        // elytra option.
        assertTrue(menu.getItem(10).getItemMeta().hasEnchants());

        assertTrue(ali.click(10));
        ItemMeta elytra = menu.getItem(10).getItemMeta();
        assertEquals("§cElytra: Kapalı", elytra.getDisplayName());
        assertFalse(elytra.hasEnchants());

        ali.click(13);
        // Veli gets exactly two buttons, accept then reject. Both carry Ali's UUID, which
        // DuelListener parses back out.
        assertEquals(List.of("/duel:accept:" + ali.getUniqueId(), "/duel:reject:" + ali.getUniqueId()),
                veli.clickCommands);
        // The request text lists the settings, so the elytra option that was turned off shows as a
        // cross.
        assertTrue(veli.messages.stream().anyMatch(message -> message.contains("Elytra: §c✘")));
        // Sending closes Ali's menu, so his own inventory is on top again.
        assertSame(ali.inventory, ali.getOpenInventory().getTopInventory());
    }

    @Test
    void acceptStartsDuelInArena() {
        Arena arena = plugin.getArenaManager().getAvailableArena();
        // Health 5, creative mode and food 3 are set off on purpose. Starting the duel must reset
        // them to 20 health, survival and 20 food.
        ali.health = 5;
        ali.gameMode = GameMode.CREATIVE;
        veli.foodLevel = 3;
        duel();

        // The challenger lands on spawn1 and the target on spawn2, as the very Location objects
        // the arena holds.
        assertSame(arena.getSpawn1(), ali.location);
        assertSame(arena.getSpawn2(), veli.location);
        assertEquals(20, ali.health);
        assertEquals(GameMode.SURVIVAL, ali.gameMode);
        assertEquals(20, veli.foodLevel);
        assertTrue(got(ali, "duel-started") && got(veli, "duel-accepted"));
        // With the default config, one running duel takes every arena.
        assertNull(plugin.getArenaManager().getAvailableArena());
    }

    @Test
    void rejectDropsRequest() {
        request(ali, veli);
        button(veli, "reject");
        assertTrue(got(ali, "duel-rejected") && got(veli, "duel-rejected"));

        // The rejection removed the request, so a late accept starts nothing.
        button(veli, "accept");
        assertFalse(inDuel(veli));
    }

    @Test
    void requestExpiresAfterTimeout() {
        request(ali, veli);
        // Expiry is tested at exactly 1200 ticks (60 s at 20 ticks per second). At 1199 no message
        // has arrived; one tick more sends it to both players.
        server.tick(60 * 20 - 1);
        assertFalse(got(veli, "request-expired"));
        server.tick(1);
        assertTrue(got(ali, "request-expired") && got(veli, "request-expired"));
    }

    @Test
    void duelCommandMistakes() {
        ali.chat("/duel");
        assertTrue(got(ali, "usage"));

        ali.chat("/duel Nobody");
        assertTrue(got(ali, "player-offline"));
        // A failed lookup must not open the menu.
        assertSame(ali.inventory, ali.getOpenInventory().getTopInventory());

        ali.messages.clear();
        ali.chat("/duel Veli");
        // The target leaves while the menu is open. Clicking the trigger then reports him offline
        // instead of sending a request.
        server.quit(veli);
        ali.click(13);
        assertTrue(got(ali, "player-offline"));

        List<String> console = new ArrayList<>();
        // A lambda collects the console's messages; exactly one, the players-only notice, is
        // expected.
        plugin.getCommand("duel").getExecutor().onCommand(console::add, plugin.getCommand("duel"), "duel",
                new String[] {"Ali"});
        assertEquals(1, console.size());
    }

    @Test
    void acceptRefusals() {
        StubPlayer deniz = server.join("Deniz");
        StubPlayer emre = server.join("Emre");

        // Deniz's request replaces Ali's, whose button then does nothing, nor does a malformed one
        request(ali, veli);
        request(deniz, veli);
        veli.chat("/duel:accept:" + ali.getUniqueId());
        veli.chat("/duel:accept:bozuk");
        assertFalse(inDuel(veli));
        // onCommandPreprocess cancels the button command, so no unknown-command reply may reach
        // the player.
        assertFalse(veli.messages.contains("Unknown command"));
        button(veli, "accept");
        assertTrue(inDuel(veli) && inDuel(deniz));

        // The only arena is taken
        request(ali, emre);
        button(emre, "accept");
        assertTrue(got(ali, "no-arena-available") && got(emre, "no-arena-available"));

        // The challenger is in a duel already
        request(deniz, emre);
        button(emre, "accept");
        assertTrue(got(emre, "already-in-duel"));

        // The target is in a duel
        request(ali, veli);
        // This refusal comes at request time, with {player} filled in by the target's name.
        assertTrue(ali.messages.contains(plugin.getPrefix() + plugin.getMessage("target-in-duel")
                .replace("{player}", "Veli")));

        // The challenger left
        request(ali, emre);
        // The challenger leaves before the target accepts.
        server.quit(ali);
        button(emre, "accept");
        assertTrue(got(emre, "player-offline"));
    }

    @Test
    void deathWithItemDropFillsWinnersLootChest() {
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        veli.inventory.addItem(sword);
        duel();
        veli.die();
        // The loser's sword lands in slot 0 of the loot chest opened for Ali, as the same
        // ItemStack object.
        assertSame(sword, ali.getOpenInventory().getTopInventory().getItem(0));
        assertTrue(veli.inventory.contents().isEmpty());
        assertTrue(got(ali, "duel-won") && got(veli, "duel-lost"));
        // The arena is freed as soon as the duel ends, not when the loot chest closes.
        assertNotNull(plugin.getArenaManager().getAvailableArena());

        // After 600 ticks (30 s), the loot chest closes and Ali is sent to the world spawn with a
        // message.
        server.tick(30 * 20);
        assertSame(ali.inventory, ali.getOpenInventory().getTopInventory());
        assertTrue(got(ali, "teleporting-spawn"));
        assertSame(server.world.getSpawnLocation(), ali.location);
    }

    @Test
    void deathWithoutItemDropKeepsItems() {
        veli.inventory.addItem(new ItemStack(Material.DIAMOND_SWORD));
        // Slot 15 turns item drop off. Veli keeps the sword, no loot chest is made, and the winner
        // is sent to spawn after a single tick.
        duel(15);
        veli.die();
        assertEquals(1, veli.inventory.contents().size());
        assertTrue(plugin.getLootManager().getActiveLootInventories().isEmpty());
        server.tick(1);
        assertSame(server.world.getSpawnLocation(), ali.location);
    }

    @Test
    void quitLosesDuel() {
        duel();
        server.quit(veli);
        assertTrue(got(ali, "duel-won"));
        assertFalse(inDuel(ali));
        assertNotNull(plugin.getArenaManager().getAvailableArena());
    }

    @Test
    void duelRulesBlockDisabledOptions() {
        // Outside a duel, nothing is blocked.
        assertTrue(ali.place(Material.COBWEB) && ali.glide());

        // Slots 10, 11, 12 and 14 turn off elytra, cobweb, ladder and slab. STONE stays allowed,
        // and STONE_SLAB here with OAK_SLAB below exercises the _SLAB suffix match.
        duel(10, 11, 12, 14);
        assertFalse(ali.place(Material.COBWEB) || ali.place(Material.LADDER) || veli.place(Material.STONE_SLAB));
        assertFalse(veli.glide());
        assertTrue(ali.place(Material.STONE));

        // Veli's quit ends the duel and he rejoins. A new duel with default settings must allow
        // everything again, so no settings carry over between duels.
        server.quit(veli);
        veli = server.join("Veli");
        duel();
        assertTrue(ali.place(Material.COBWEB) && ali.place(Material.LADDER) && veli.place(Material.OAK_SLAB));
        assertTrue(veli.glide());
    }

    @Test
    void newerLootChestKeepsItsOwnTimer() {
        plugin.getLootManager().createLootChest(ali, List.of());
        server.tick(10 * 20);
        // The first chest is made at tick 0 and would expire at 600; this second one, made at tick
        // 200, replaces it. At tick 600 the second chest must survive the first one's timer, and
        // at tick 800 its own timer removes it.
        plugin.getLootManager().createLootChest(ali, List.of());
        server.tick(20 * 20);
        assertTrue(plugin.getLootManager().getActiveLootInventories().containsKey(ali.getUniqueId()));
        server.tick(10 * 20);
        assertTrue(plugin.getLootManager().getActiveLootInventories().isEmpty());
    }
}
