// Stand-in for the Minecraft server's console and its players' clients: each line of standard
// input is something a player does, and the server runs one tick after it. See README.md.
package org.bukkit.stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new File("target/server/plugins"));
        System.out.println("Server started. Type join NAME, NAME /duel OTHER, ... or stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                run(server, line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
            server.tick(1);
        }
        server.shutdown();
        System.out.println("Server stopped.");
    }

    private static void run(StubServer server, String[] words) {
        if (words.length < 2) {
            System.out.println("Lines: join NAME | wait SECONDS | NAME /COMMAND | NAME click SLOT | NAME close"
                    + " | NAME give MATERIAL [AMOUNT] | NAME place MATERIAL | NAME glide | NAME die | NAME quit | NAME info");
            return;
        }
        if (words[0].equals("join")) {
            server.join(words[1]);
            System.out.println(words[1] + " joined");
            return;
        }
        if (words[0].equals("wait")) {
            server.tick(20L * Integer.parseInt(words[1]));
            return;
        }
        StubPlayer player = (StubPlayer) server.getPlayer(words[0]);
        if (player == null) {
            System.out.println(words[0] + " is not online");
        } else if (words[1].startsWith("/")) {
            player.chat(String.join(" ", words).substring(words[0].length() + 1));
        } else {
            act(server, player, words);
        }
    }

    private static void act(StubServer server, StubPlayer player, String[] words) {
        String name = player.getName();
        switch (words[1]) {
            case "click" -> System.out.println(name + " clicked slot " + words[2]
                    + (player.click(Integer.parseInt(words[2])) ? " (cancelled)" : ""));
            case "close" -> player.closeInventory();
            case "give" -> player.inventory.addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()),
                    words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "place" -> System.out.println(name + (player.place(Material.valueOf(words[2].toUpperCase()))
                    ? " placed " : " could not place ") + words[2]);
            case "glide" -> System.out.println(name + (player.glide() ? " is gliding" : " could not glide"));
            case "die" -> {
                player.die();
                System.out.println(name + " died and respawned");
            }
            case "quit" -> {
                server.quit(player);
                System.out.println(name + " left");
            }
            case "info" -> info(player);
            default -> System.out.println("Unknown action " + words[1]);
        }
    }

    private static void info(StubPlayer player) {
        System.out.println(player.getName() + " at " + player.location + ", health " + player.health
                + ", food " + player.foodLevel + ", " + player.gameMode);
        System.out.println("  inventory: " + player.inventory.contents().stream()
                .map(item -> item.getType() + " x" + item.getAmount()).toList());
        StubInventory open = (StubInventory) player.getOpenInventory().getTopInventory();
        if (open == player.inventory) {
            return;
        }
        System.out.println("  open: " + open.title.replaceAll("§.", ""));
        for (int slot = 0; slot < open.getSize(); slot++) {
            ItemStack item = open.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                System.out.println(("  " + slot + ": " + item.getType() + " x" + item.getAmount() + " "
                        + (meta.getDisplayName() == null ? "" : meta.getDisplayName()) + " " + meta.getLore()
                        + (meta.hasEnchants() ? " (glint)" : "")).replaceAll("§.", ""));
            }
        }
    }
}
