// Stand-in for the Bukkit API (no registry serves it): a player on the stand-in server. Its state
// is read by plug-in threads while the main thread changes it, hence the volatile and concurrent parts.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final InetSocketAddress address;
    private final Set<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory();
    private volatile GameMode gameMode;

    public Player(String name, GameMode gameMode, InetSocketAddress address, Set<String> permissions) {
        this.name = name;
        this.gameMode = gameMode;
        this.address = address;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String node) {
        return permissions.contains(node);
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getConsoleSender().sendMessage("[" + name + "] " + message);
    }

    /** Online until this player quits or is kicked; a later join of the same name is another Player. */
    public boolean isOnline() {
        return Bukkit.getPlayer(name) == this;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
        Bukkit.getConsoleSender().sendMessage(name + "'s game mode is now " + mode);
    }

    public void kickPlayer(String reason) {
        if (isOnline()) {
            Bukkit.server.leave(this, "was kicked: " + reason);
        }
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}
