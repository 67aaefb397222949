package com.talrano;

import com.talrano.commands.DuelCommand;
import com.talrano.listeners.DuelListener;
import com.talrano.managers.ArenaManager;
import com.talrano.managers.DuelManager;
import com.talrano.managers.LootManager;
import com.talrano.managers.MenuHandler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class. The managers are created after the default config is written, as they read it.
 */
public class TalraNo extends JavaPlugin {
    private ArenaManager arenaManager;
    private DuelManager duelManager;
    private LootManager lootManager;
    private MenuHandler menuHandler;

    @Override
    public void onEnable() {
        // An existing config.yml is left as it is; only a missing one is written from the bundled
        // default.
        saveDefaultConfig();

        arenaManager = new ArenaManager(this);
        duelManager = new DuelManager(this);
        lootManager = new LootManager(this);
        menuHandler = new MenuHandler(this);

        Bukkit.getPluginManager().registerEvents(menuHandler, this);
        Bukkit.getPluginManager().registerEvents(new DuelListener(this), this);
        // duel must be declared in plugin.yml, or getCommand returns null here.
        getCommand("duel").setExecutor(new DuelCommand(this));
    }

    /**
     * Cancels pending requests, frees the arenas of running duels and drops the loot chests.
     */
    @Override
    public void onDisable() {
        duelManager.cleanup();
        lootManager.cleanup();
    }

    public String getPrefix() {
        // Every & becomes §, so the default "&6[TalraNo] " turns into "§6[TalraNo] "; a literal &
        // in the text is converted too.
        return getConfig().getString("prefix", "&6[TalraNo] ").replace("&", "§");
    }

    /**
     * Returns messages.key with colour codes, or the key itself when the message is missing.
     */
    public String getMessage(String key) {
        return getConfig().getString("messages." + key, key).replace("&", "§");
    }

    public ArenaManager getArenaManager() {
        return arenaManager;
    }

    public DuelManager getDuelManager() {
        return duelManager;
    }

    public LootManager getLootManager() {
        return lootManager;
    }

    public MenuHandler getMenuHandler() {
        return menuHandler;
    }
}
