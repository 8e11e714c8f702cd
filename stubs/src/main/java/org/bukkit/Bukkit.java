// Stand-in for the Bukkit API (no registry serves it): static access to the running stand-in server.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    /** The running stand-in server, set when it starts. */
    public static volatile Server server;

    public static String getBukkitVersion() {
        return Server.VERSION;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }

    public static Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(server.online.values());
    }

    /** The online player of that name, else null. */
    public static Player getPlayer(String name) {
        return server.online.get(name.toLowerCase());
    }

    /** Bans the address: the server refuses joins from it from now on. */
    public static void banIP(String address) {
        server.banned.add(address);
        server.console.sendMessage("Banned IP " + address);
    }
}
