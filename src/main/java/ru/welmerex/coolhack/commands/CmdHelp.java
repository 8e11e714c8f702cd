/*
 * Sends one of three configured help lists depending on who asks: the console list for a null
 * player, the admin list for admins or holders of cmd.*, the player list for cmd.help, and
 * otherwise a permission error.
 */
package ru.welmerex.coolhack.commands;

import org.bukkit.entity.Player;

import ru.welmerex.coolhack.Func;
import ru.welmerex.coolhack.MsgUtils;
import ru.welmerex.coolhack.configs.CfgVars;

public class CmdHelp {

    public static void main(Player p) {
        if (p == null) {
            MsgUtils.sendMsgs(p, CfgVars.COMMANDS_LIST_CONSOLE);
        } else if (Func.isAdmin(p) || Func.checkPerm(p, "cmd.*")) {
            MsgUtils.sendMsgs(p, CfgVars.COMMANDS_LIST_ADMIN);
        } else if (Func.checkPerm(p, "cmd.help")) {
            MsgUtils.sendMsgs(p, CfgVars.COMMANDS_LIST_PLAYER);
        } else {
            MsgUtils.sendMsg(p, CfgVars.ERROR_PERMS);
        }
    }
}
