// Stand-in for the Bukkit API (no registry serves it): colour codes in chat text.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    /** Turns altChar followed by a colour or format code (0-9, a-f, k-o, r) into '§' and that code. */
    public static String translateAlternateColorCodes(char altChar, String text) {
        return text.replaceAll(Pattern.quote(String.valueOf(altChar)) + "([0-9a-fk-or])", "§$1");
    }
}
