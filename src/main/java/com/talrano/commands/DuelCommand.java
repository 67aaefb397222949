/*
 * Handles /duel for players only. It checks that a target name was given and that the target is
 * online, then opens the duel settings menu through MenuHandler. The challenge is sent later, from
 * that menu. Every path returns true, so Bukkit never falls back to printing the command's usage
 * text.
 */
package com.talrano.commands;

import com.talrano.TalraNo;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /duel &lt;player&gt; opens the settings menu against that player. The request itself is sent
 * from the menu.
 */
public class DuelCommand implements CommandExecutor {
    private final TalraNo plugin;

    public DuelCommand(TalraNo plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The console and other non-player senders get a fixed notice, because the menu needs a
        // player to open for.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getPrefix() + "§cBu komutu sadece oyuncular kullanabilir.");
            return true;
        }

        // Without this check, args[0] below would throw on a bare /duel.
        if (args.length == 0) {
            player.sendMessage(plugin.getPrefix() + plugin.getMessage("usage"));
            return true;
        }

        Player target = Bukkit.getPlayer(args[0]);
        if (target == null || !target.isOnline()) {
            player.sendMessage(plugin.getPrefix() + plugin.getMessage("player-offline"));
            return true;
        }

        // Only opens the menu; no request exists yet, so a target who leaves now is caught when
        // the trigger is clicked.
        plugin.getMenuHandler().openDuelMenu(player, target);
        return true;
    }
}
