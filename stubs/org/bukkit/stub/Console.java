// Stand-in for the Minecraft server's console and its players' clients: each line of standard
// input is something a player does, and the server runs one tick after it. See README.md.
package org.bukkit.stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Console {
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new File("target/server/plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                run(server, line.trim().split(" +"));
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
            server.tick(1);
        }
        server.shutdown();
    }

    private static void run(StubServer server, String[] words) {
        StubPlayer player = (StubPlayer) server.getPlayer(words[0]);
        String action = words.length > 1 ? words[1] : "";
        if (words[0].equals("join")) {
            server.join(action);
        } else if (words[0].equals("wait")) {
            // Unlike a real server, which runs ticks as real time passes, this runs 20 ticks per
            // second at once without waiting; for example, "wait 3" runs 60 ticks immediately.
            server.tick(20L * Integer.parseInt(action));
        } else if (player == null) {
            System.out.println("No such player online: " + words[0]);
        } else if (action.startsWith("/")) {
            player.chat(String.join(" ", words).substring(words[0].length() + 1));
        } else {
            switch (action) {
                case "click" -> System.out.println(player.click(Integer.parseInt(words[2])) ? "cancelled" : "clicked");
                case "close" -> player.closeInventory();
                case "give" -> player.inventory.addItem(
                        new ItemStack(material(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
                case "place" -> System.out.println(player.place(material(words[2])) ? "placed" : "cancelled");
                case "glide" -> System.out.println(player.glide() ? "gliding" : "cancelled");
                case "die" -> player.die();
                case "quit" -> server.quit(player);
                case "info" -> info(player);
                default -> System.out.println("Unknown action: " + action);
            }
        }
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase());
    }

    private static void info(StubPlayer player) {
        System.out.println(player.location + ", health " + player.health + ", food " + player.foodLevel
                + ", " + player.gameMode);
        StubInventory open = (StubInventory) player.getOpenInventory().getTopInventory();
        System.out.println(open.title.replaceAll("§.", "") + ":");
        for (int slot = 0; slot < open.getSize(); slot++) {
            ItemStack item = open.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                System.out.println((" " + slot + " " + item.getType() + " x" + item.getAmount() + " "
                        + Objects.toString(meta.getDisplayName(), "") + " " + meta.getLore() + (meta.hasEnchants() ? " glint" : ""))
                        .replaceAll("§.", ""));
            }
        }
    }
}
