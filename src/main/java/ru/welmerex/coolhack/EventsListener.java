/*
 * Watches each joining player who is not on the configured whitelist and enforces two rules while
 * they stay online: their gamemode must not be in GAMEMODES_LIST, and no inventory slot may hold a
 * material in ITEMS_LIST. One background task per join sleeps a random interval, checks both
 * rules, and repeats until the player leaves. A match triggers the configured action (reset
 * gamemode or delete item) and punishment (kick or IP ban), with optional console log, player
 * message and broadcast. Config values are read on every pass, and changes to the world or player
 * are queued onto the main thread with runTask.
 */
package ru.welmerex.coolhack;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import ru.welmerex.coolhack.configs.CfgVars;

/**
 * Holds no state; each join starts its own independent checking loop.
 */
public class EventsListener implements Listener {

	@EventHandler
	public void onPlayerJoin(final PlayerJoinEvent e) {
		// A FREQCHECK of 0 turns checking off, and with both systems off no task is started.
		if (CfgVars.FREQCHECK != 0) {
			if (CfgVars.GAMEMODES || CfgVars.ITEMS) {
				// Runs off the main thread so the sleeping loop does not stall the server.
				Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), () -> {
					// The whitelist is checked once at join, so a name added later keeps being
					// checked until that player rejoins.
					if (!(CfgVars.config.getStringList("whitelist").contains(e.getPlayer().getName()))) {
						// Ends through the offline check below.
						while (true) {
							try {
								// The pause is random below FREQCHECK seconds: with FREQCHECK 5
								// the bound is 5000, so it sleeps 0 to 4999 ms.
								Thread.sleep(new Random().nextInt(1000 * CfgVars.FREQCHECK));
							} catch (InterruptedException ex) {
								// An interrupt only cuts the pause short, and the checks run at
								// once.
								ex.printStackTrace();
							}
							final Player p = e.getPlayer();
							// Stop checking once the player has left
							if (!p.isOnline()) {
								break;
							}
							// == Gamemode System
							if (CfgVars.GAMEMODES) {
								// The gamemode name is lowercased, so CREATIVE is looked up as
								// "creative" and list entries must be lower case.
								if (CfgVars.GAMEMODES_LIST.contains(p.getGameMode().toString().toLowerCase())) {

									// == Action system
									if (CfgVars.config.getString("gamemodes.action").equals("reset")) {
										// The reset and the punishment below are independent, so
										// both can apply in one pass.
										Bukkit.getScheduler().runTask(Main.getInstance(), () -> {
											p.setGameMode(GameMode.SURVIVAL);
										});
									}

									// == Punish system
									if (CfgVars.config.getString("gamemodes.punish").equals("kick")
											|| CfgVars.config.getString("gamemodes.punish").equals("ban")) {

										// Kick
										if (CfgVars.config.getString("gamemodes.punish").equals("kick")) {
											// With warn_msg_player off, the kick is sent with a
											// null message.
											if (CfgVars.config.getBoolean("gamemodes.warn_msg_player")) { Bukkit.getScheduler().runTask(Main.getInstance(), () -> { p.kickPlayer(CfgVars.YOU_KICKED_FOR_GAMEMODE); }); } else { Bukkit.getScheduler().runTask(Main.getInstance(), () -> { p.kickPlayer(null); }); }
											if (CfgVars.config.getBoolean("gamemodes.log_console")) { MsgUtils.sendMsg(null, CfgVars.KICKED_FOR_GAMEMODE + p.getName() + " -> " + p.getGameMode().toString()); }
											if (CfgVars.config.getBoolean("gamemodes.warn_msg_server")) {
												for (Player player : Bukkit.getOnlinePlayers()) {
													// Reference comparison skips only the punished
													// player.
													if (!(player == p)) { player.sendMessage(ChatColor.translateAlternateColorCodes('&', (CfgVars.USER_KICKED_FOR_GAMEMODE + p.getName()))); }
												}
											}

											// Ban
										} else if (CfgVars.config.getString("gamemodes.punish").equals("ban")) {
											// The ban is by IP address, so other accounts on the
											// same address are blocked too. It is queued on the main
											// thread, as in the item branch.
											Bukkit.getScheduler().runTask(Main.getInstance(), () -> { Bukkit.banIP(p.getAddress().getHostString()); });
											// After the ban, the player is still kicked so the ban
											// takes effect now.
											if (CfgVars.config.getBoolean("gamemodes.warn_msg_player")) { Bukkit.getScheduler().runTask(Main.getInstance(), () -> { p.kickPlayer(CfgVars.YOU_BANNED_FOR_GAMEMODE); }); } else { Bukkit.getScheduler().runTask(Main.getInstance(), () -> { p.kickPlayer(null); }); }
											if (CfgVars.config.getBoolean("gamemodes.log_console")) { MsgUtils.sendMsg(null, CfgVars.BANNED_FOR_GAMEMODE + p.getName() + " -> " + p.getGameMode().toString()); }
											if (CfgVars.config.getBoolean("gamemodes.warn_msg_server")) {
												for (Player player : Bukkit.getOnlinePlayers()) {
													if (!(player == p)) { player.sendMessage(ChatColor.translateAlternateColorCodes('&', (CfgVars.USER_BANNED_FOR_GAMEMODE + p.getName()))); }
												}
											}
										}
									}
								}
							}
							// == Items system
							if (CfgVars.ITEMS) {
								// Skips the scan if the server no longer finds a player under this
								// name.
								if (Bukkit.getPlayer(p.getName()) != null) {
									// Scans every slot up to the inventory size, and each matching
									// slot is handled separately.
									for (int i = 0; i < p.getInventory().getSize(); i++) {
										if (p.getInventory().getItem(i) != null) {
											// Material names are compared exactly as toString
											// returns them, such as "DIAMOND_SWORD", so ITEMS_LIST
											// entries must match that case.
											// The type is kept, because the slot may be cleared on
											// the main thread before the lines below read it.
											String type = p.getInventory().getItem(i).getType().toString();
											if (CfgVars.ITEMS_LIST.contains(type)) {

												// Action
												if (CfgVars.config.getString("items.action").equals("delete")) {
													if (CfgVars.config.getBoolean("items.log_console")) { MsgUtils.sendMsg(null, CfgVars.ITEM_DELETED + p.getName() + " -> " + type); }
													if (CfgVars.config.getBoolean("items.warn_msg_player")) { MsgUtils.sendMsg(p, CfgVars.ITEM_DELETED + p.getName() + " -> " + type); }
													// Copies the index into a final local so the lambda
													// can capture it.
													int slot = i;
													Bukkit.getScheduler().runTask(Main.getInstance(), () -> { p.getInventory().setItem(slot, null); });
												}
												// Sent for each matching slot whatever the action is
												// set to.
												if (CfgVars.config.getBoolean("items.warn_msg_server")) {
													for (Player player : Bukkit.getOnlinePlayers()) {
														if (!(player == p)) { player.sendMessage(ChatColor.translateAlternateColorCodes('&', CfgVars.ITEM_DELETED + p.getName())); }
													}
												}

												// Punish
												if (CfgVars.config.getString("items.punish").equals("kick")
														|| CfgVars.config.getString("items.punish").equals("ban")) {

													// Kick
													if (CfgVars.config.getString("items.punish").equals("kick")) {
														// Several matching slots in one pass each queue
														// their own kick.
														if (CfgVars.config.getBoolean("items.warn_msg_player")) { Bukkit.getScheduler().runTask(Main.getInstance(), () -> { p.kickPlayer(CfgVars.YOU_KICKED_FOR_ITEM); }); } else { Bukkit.getScheduler().runTask(Main.getInstance(), () -> { p.kickPlayer(null); }); }
														if (CfgVars.config.getBoolean("items.log_console")) { MsgUtils.sendMsg(null, CfgVars.KICKED_FOR_ITEM + p.getName() + " -> " + type); }
														if (CfgVars.config.getBoolean("items.warn_msg_server")) {
															for (Player player : Bukkit.getOnlinePlayers()) {
																if (!(player == p)) { player.sendMessage(ChatColor.translateAlternateColorCodes('&', CfgVars.USER_KICKED_FOR_ITEM + p.getName())); }
															}
														}

														// Ban
													} else if (CfgVars.config.getString("items.punish").equals("ban")) {
														// Same IP ban as the gamemode branch, queued on the
														// main thread.
														Bukkit.getScheduler().runTask(Main.getInstance(), () -> { Bukkit.banIP(p.getAddress().getHostString()); });
														if (CfgVars.config.getBoolean("items.warn_msg_player")) { Bukkit.getScheduler().runTask(Main.getInstance(), () -> { p.kickPlayer(CfgVars.YOU_BANNED_FOR_ITEM); }); } else { Bukkit.getScheduler().runTask(Main.getInstance(), () -> { p.kickPlayer(null); }); }
														if (CfgVars.config.getBoolean("items.log_console")) { MsgUtils.sendMsg(null, CfgVars.BANNED_FOR_ITEM + p.getName() + " -> " + type); }
														if (CfgVars.config.getBoolean("items.warn_msg_server")) {
															for (Player player : Bukkit.getOnlinePlayers()) {
																if (!(player == p)) { player.sendMessage(ChatColor.translateAlternateColorCodes('&', CfgVars.USER_BANNED_FOR_ITEM + p.getName())); }
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				});
			}
		}
	}
}
