/*
 * Plugin entry point: onEnable stores the shared instance, loads the config through CfgUtils, then
 * registers commands and the join listener and prints startup details. If loading fails, the
 * plugin disables itself.
 */
package ru.welmerex.coolhack;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import ru.welmerex.coolhack.commands.Commands;
import ru.welmerex.coolhack.configs.CfgUtils;
import ru.welmerex.coolhack.configs.CfgVars;

public class Main extends JavaPlugin {
	/**
	 * Set in onEnable, so getInstance returns null before the plugin is enabled.
	 */
	private static Main instance;

	/* Variables */
	// == Info
	public static String PREFIX = "&b[&aDTP&fCoolHack&b] &f";

	// == Main Information
	List<String> GETAUTHORS = getDescription().getAuthors();
	/**
	 * These fields are filled once, when the plugin object is constructed.
	 */
	String VERSION = getDescription().getVersion();
	String NAME = getDescription().getName();
	String URL = getDescription().getWebsite();
	String SERVER = Bukkit.getBukkitVersion();
	String OS = System.getProperty("os.name");
	String AUTHORS = String.join(",", GETAUTHORS);

	/* Enable */
	public void onEnable() {

		instance = this;
		// A false result means the config could not be loaded, so nothing is registered.
		if (CfgUtils.main()) {
			// ||							Commands								    ||
			Commands.register();
			// ||							Events									    ||
			Bukkit.getPluginManager().registerEvents(new EventsListener(), this);
			// ||						Success messages							    ||
			if (CfgVars.DEBUG) {
				// OS and server version are printed only in debug mode.
				MsgUtils.sendMsg(null, CfgVars.SYS_OS + OS);
				MsgUtils.sendMsg(null, CfgVars.SYS_SERVER + SERVER);
			}
			MsgUtils.sendMsg(null, CfgVars.SYS_VERSION + VERSION);
			MsgUtils.sendMsg(null, CfgVars.SYS_AUTHORS + AUTHORS);
			MsgUtils.sendMsg(null, CfgVars.SYS_URL + URL);
		} else {
			pluginDisable();
		}
	}

	public void pluginDisable() {
		MsgUtils.sendMsg(null, "&cThe plugin is disabled because an error occurred during its operation. Contact the developer");
		// Disables this plugin through the plugin manager.
		this.getServer().getPluginManager().disablePlugin(instance);
	}

	public static Main getInstance() {
		return instance;
	}
}
