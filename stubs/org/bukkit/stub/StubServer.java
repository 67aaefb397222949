// Stand-in for the Minecraft server: loads one plug-in as the server does, keeps the players and
// one world, runs the scheduler by ticks, delivers events and dispatches commands.
package org.bukkit.stub;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StubServer implements BukkitScheduler, PluginManager {
    public final World world = new World("world");
    public final JavaPlugin plugin;
    private final Map<UUID, StubPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long currentTick;

    /** Loads the plug-in of plugin.yml with its data in pluginsFolder/NAME, and enables it. */
    public StubServer(File pluginsFolder) throws ReflectiveOperationException {
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        ((Map<?, ?>) description.get("commands")).keySet()
                .forEach(name -> commands.put(name.toString(), new PluginCommand()));
        plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        String name = (String) description.get("name");
        plugin.init(name, new File(pluginsFolder, name));
        plugin.onEnable();
    }

    public void shutdown() {
        plugin.onDisable();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public StubPlayer join(String name) {
        StubPlayer player = new StubPlayer(this, name);
        // Unlike a Bukkit server, no PlayerJoinEvent is fired.
        players.put(player.getUniqueId(), player);
        return player;
    }

    /** The quit event comes while the player is still online, as on a real server. */
    public void quit(StubPlayer player) {
        player.closeInventory();
        callEvent(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
    }

    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    public Player getPlayer(String name) {
        return players.values().stream()
                .filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** Runs a command line, without its slash, as the player; 'spawn' is the server's own. */
    boolean dispatch(StubPlayer player, String line) {
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command != null) {
            return command.getExecutor().onCommand(player, command, words[0],
                    Arrays.copyOfRange(words, 1, words.length));
        }
        if (words[0].equals("spawn")) {
            return player.teleport(world.getSpawnLocation());
        }
        player.sendMessage("Unknown command");
        return false;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /** Hands the event to every @EventHandler method whose parameter type it is. */
    @Override
    public void callEvent(Event event) {
        // Unlike Bukkit, priority and ignoreCancelled are not honoured: handlers run in
        // registration order and also receive cancelled events.
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class)
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // Bukkit logs a handler's exception and goes on to the next handler. Here
                        // the exception stops delivery of the event.
                        throw new IllegalStateException("Could not pass event to " + method, e);
                    }
                }
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 1);
    }

    /** The task is held under a key of its own, and cancelling it removes that key. */
    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Runnable key = task::run;
        tasks.put(key, currentTick + Math.max(1, delay));
        return () -> tasks.remove(key);
    }

    /** Runs that many ticks; in each, the tasks that are due run in the order they were added. */
    public void tick(long count) {
        for (long i = 0; i < count; i++) {
            currentTick++;
            for (Runnable task : List.copyOf(tasks.keySet())) {
                if (tasks.getOrDefault(task, Long.MAX_VALUE) <= currentTick) {
                    tasks.remove(task);
                    task.run();
                }
            }
        }
    }
}
