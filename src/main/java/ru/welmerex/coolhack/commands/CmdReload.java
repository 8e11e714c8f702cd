/*
 * Handles the reload subcommand: a null player (a non-player sender) or a player with admin
 * status, cmd.reload or cmd.* reaches action, which rereads every configuration file off the main
 * server thread.
 */
package ru.welmerex.coolhack.commands;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.welmerex.coolhack.Func;
import ru.welmerex.coolhack.Main;
import ru.welmerex.coolhack.MsgUtils;
import ru.welmerex.coolhack.configs.CfgUtils;
import ru.welmerex.coolhack.configs.CfgVars;

public class CmdReload {

    static void main(Player p) {
        if (p == null) {
            action(p);
        } else if (Func.isAdmin(p) || Func.checkPerm(p, "cmd.reload") || Func.checkPerm(p, "cmd.*")) {
            action(p);
        } else {
            MsgUtils.sendMsg(p, CfgVars.ERROR_PERMS);
        }
    }

    static void action(Player p) {
        Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), () -> {
            CfgUtils.main();
        });
        // Sent right after the task is scheduled, so the confirmation can arrive before
        // CfgUtils.main() has finished.
        MsgUtils.sendMsg(p, CfgVars.PLUGIN_RELOADED);
    }
}
