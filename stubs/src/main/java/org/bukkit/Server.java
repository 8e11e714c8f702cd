// Stand-in for a Minecraft server (no registry serves one), not a game server: a console host that
// loads the plug-in jars in plugins/, enables them and lets a user drive them line by line.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    public static final String VERSION = "1.0-standin";

    private final File folder;
    private final PrintStream out;
    /** The one main thread: typed lines and runTask tasks run on it. */
    private final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
    private final PluginManager pluginManager = new PluginManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    /** Prints on the console, colour codes left out. */
    final CommandSender console = message -> print(String.valueOf(message).replaceAll("§[0-9a-fk-or]", ""));
    /** Online players by lower-case name. */
    final Map<String, Player> online = new ConcurrentHashMap<>();
    final Set<String> banned = ConcurrentHashMap.newKeySet();
    private final Map<String, Set<String>> permissions = new HashMap<>();
    private final Map<String, InetSocketAddress> addresses = new HashMap<>();
    /** Commands that plug-ins declared, by lower-case name. */
    public final Map<String, Command> commands = new ConcurrentHashMap<>();

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
    }

    /** Usage: Server [FOLDER], FOLDER holding plugins/ (the working folder when none is given). */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "."),
                new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            server.line(line);
        }
        server.stop();
        System.exit(0);
    }

    /** Loads and enables each plug-in jar in plugins/. */
    public void start() throws Exception {
        Bukkit.server = this;
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            JavaPlugin plugin = JavaPlugin.load(jar);
            runOnMain(() -> pluginManager.enablePlugin(plugin), 0).get();
        }
    }

    /** Players leave, the plug-ins are disabled and the main thread ends. */
    public void stop() throws Exception {
        runOnMain(() -> {
            online.values().forEach(player -> leave(player, "left the game"));
            pluginManager.disablePlugins();
        }, 0).get();
        mainThread.shutdown();
    }

    /** Handles a typed line on the main thread and waits till it is done. */
    public void line(String line) throws Exception {
        runOnMain(() -> {
            try {
                handle(line.trim().split("\\s+"));
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                print("Cannot run \"" + line + "\": " + e.getMessage());
            }
        }, 0).get();
    }

    private void handle(String[] words) {
        switch (words[0].toLowerCase()) {
            case "" -> { }
            case "join" -> join(words);
            case "perm" -> permissions(words[1]).add(words[2]);
            case "as" -> dispatch(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
            case "gamemode" -> player(words[1]).setGameMode(GameMode.valueOf(words[2].toUpperCase()));
            case "give" -> give(player(words[1]), words[2]);
            case "quit" -> leave(player(words[1]), "left the game");
            default -> dispatch(console, words);
        }
    }

    /** join NAME [GAMEMODE] [MATERIAL...]: refused when NAME's address is banned. */
    private void join(String[] words) {
        String name = words[1];
        InetSocketAddress address = addresses.computeIfAbsent(name.toLowerCase(),
                key -> new InetSocketAddress("127.0.0." + (addresses.size() + 1), 25565));
        if (banned.contains(address.getHostString())) {
            print(name + " cannot join: " + address.getHostString() + " is banned");
            return;
        }
        GameMode mode = words.length > 2 ? GameMode.valueOf(words[2].toUpperCase()) : GameMode.SURVIVAL;
        Player player = new Player(name, mode, address, permissions(name));
        for (int i = 3; i < words.length; i++) {
            give(player, words[i]);
        }
        online.put(name.toLowerCase(), player);
        print(name + " joined the game in " + mode);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /** Puts the item in the first empty slot. */
    private void give(Player player, String material) {
        ItemStack item = new ItemStack(Material.valueOf(material.toUpperCase()));
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            if (player.getInventory().getItem(i) == null) {
                player.getInventory().setItem(i, item);
                return;
            }
        }
        print(player.getName() + "'s inventory is full");
    }

    private void dispatch(CommandSender sender, String[] words) {
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else if (command.executor == null
                || !command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.usage);
        }
    }

    private Player player(String name) {
        Player player = Bukkit.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private Set<String> permissions(String name) {
        return permissions.computeIfAbsent(name.toLowerCase(), key -> ConcurrentHashMap.newKeySet());
    }

    /** Takes the player offline, saying how. */
    public void leave(Player player, String how) {
        online.remove(player.getName().toLowerCase(), player);
        print(player.getName() + " " + how);
    }

    /** Runs the task on the main thread after the delay; an error it throws is printed. */
    public ScheduledFuture<?> runOnMain(Runnable task, long delayMillis) {
        return mainThread.schedule(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace(out);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    private void print(String text) {
        out.println(text);
    }
}
