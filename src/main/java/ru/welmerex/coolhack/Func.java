/*
 * Permission checks under the "dtpcoolhack." prefix.
 */
package ru.welmerex.coolhack;

import org.bukkit.entity.Player;

public class Func {
	public static String PERM="dtpcoolhack.";
	
	public static boolean checkPerm(Player p, String arg) {
		// For example, arg "reload" checks "dtpcoolhack.reload".
		if(p.hasPermission(PERM+arg)) { return true; }
		return false;
	}
	public static boolean isAdmin(Player p) {
		// Any one of the global wildcard, the plugin wildcard or the admin node is enough.
		if(p.hasPermission("*") || p.hasPermission(PERM+"*") || p.hasPermission(PERM+"admin")) {
			return true;
		}
		return false;
	}
}
