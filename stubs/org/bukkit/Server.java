// Stand-in for the Bukkit server, not the real one: it loads the plug-in through plugin.yml, and its
// console plays the players' part.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private static final String LINES = "Lines: join NAME, op NAME, chat NAME TEXT, damage NAME CAUSE,"
            + " drop NAME, give NAME SLOT, click NAME SLOT, stop";
    private final File folder;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private Map<String, Object> description;
    private JavaPlugin plugin;

    public Server(File folder) {
        this.folder = folder;
        // Each new Server replaces the server that Bukkit.getServer returns, whereas Bukkit's own
        // setServer throws once a server is set.
        Bukkit.server = this;
    }

    /** Creates and enables the class that plugin.yml names. */
    public JavaPlugin start() throws ReflectiveOperationException {
        description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        // Builds the main class by plain reflection and calls onEnable without onLoad; Bukkit
        // loads it through its plug-in class loader, without which JavaPlugin's constructor
        // throws, and calls onLoad first.
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        // Only calls onDisable, and listeners stay registered, whereas Bukkit unregisters a
        // disabled plug-in's listeners.
        plugin.onDisable();
    }

    public String getPluginName() {
        return (String) description.get("name");
    }

    public File getPluginFolder() {
        return new File(folder, "plugins/" + getPluginName());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** A copy, so a player may be kicked while it is walked. */
    public List<Player> getOnlinePlayers() {
        return players.values().stream().filter(p -> p.online).toList();
    }

    public Player join(String name) {
        Player player = new Player(name);
        players.put(name, player);
        return player;
    }

    public Player player(String name) {
        Player player = players.get(name);
        if (player == null || !player.online) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    /** Returns whether a command was cancelled before it ran. */
    public boolean chat(String name, String text) throws Exception {
        Player player = player(name);
        if (!text.startsWith("/")) {
            System.out.println("<" + name + "> " + text);
            return false;
        }
        if (pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text))) return true;
        String[] words = text.substring(1).split(" +");
        if (((Map<?, ?>) description.get("commands")).containsKey(words[0])) {
            plugin.onCommand(player, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
        } else {
            player.sendMessage("Unknown command");
        }
        return false;
    }

    public boolean damage(String name, DamageCause cause) throws Exception {
        return pluginManager.callEvent(new EntityDamageEvent(player(name), cause));
    }

    public boolean drop(String name) throws Exception {
        return pluginManager.callEvent(new PlayerDropItemEvent(player(name)));
    }

    public void give(String name, int slot) {
        player(name).getInventory().setItem(slot, new ItemStack());
    }

    public boolean click(String name, int slot) throws Exception {
        return pluginManager.callEvent(new InventoryClickEvent(player(name), slot));
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Server server = new Server(new File("."));
        server.start();
        System.out.println(LINES);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split(" +", 3);
            try {
                switch (words[0]) {
                    case "join" -> server.join(words[1]);
                    case "op" -> server.player(words[1]).op = true;
                    case "chat" -> server.chat(words[1], words[2]);
                    case "damage" -> server.damage(words[1], DamageCause.valueOf(words[2].toUpperCase()));
                    case "drop" -> server.drop(words[1]);
                    case "give" -> server.give(words[1], Integer.parseInt(words[2]));
                    case "click" -> server.click(words[1], Integer.parseInt(words[2]));
                    default -> System.out.println(LINES);
                }
            } catch (RuntimeException e) {
                System.out.println(e instanceof IndexOutOfBoundsException ? LINES : e.getMessage());
            }
        }
        server.stop();
    }
}
