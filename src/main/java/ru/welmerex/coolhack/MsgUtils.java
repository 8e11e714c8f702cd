package ru.welmerex.coolhack;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import ru.welmerex.coolhack.configs.CfgVars;

public class MsgUtils {

	/*
	 * Variables
	 */
	// == Info
	static String PREFIX;

	/*
	 * getPrefix
	 * Description: get the prefix from the config 
	 */
	public static String getPrefix() {
		// Falls back to the built-in prefix until the config is loaded, so early console messages
		// still carry a prefix.
		if (CfgVars.config == null) { 
			return Main.PREFIX;
		} else {
			return CfgVars.PREFIX;
		}
	}
	/*
	 * sendMsg
	 * Description: Sends message to the player, or to the console when no player is given
	 */
	public static void sendMsg(Player p, String msg) {
		// A null player means the console. '&' colour codes in both the prefix and the message are
		// translated.
		if (p == null) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', getPrefix() + msg));
		} else {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getPrefix() + msg));
		}
	}
	/*
	 * sendMsgs
	 * Description: Send messages to the player, or to the console when no player is given
	 */
	public static void sendMsgs(Player p, List<String> msg) {
		// Each line gets its own prefix. An empty list sends nothing.
		if (p == null) {
			for (String message : msg) {
				Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', getPrefix() + message));
			}
		} else {
			for (String message : msg) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', getPrefix() + message));
			}
		}
	}
}
