/*
 * Registers itself as executor for the dtpcoolhack command and dispatches its arguments. Each
 * argument is first checked against a letters, digits and underscore pattern. The first argument
 * then selects help or reload, and no arguments at all shows the plugin info list.
 */
package ru.welmerex.coolhack.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.welmerex.coolhack.Main;
import ru.welmerex.coolhack.MsgUtils;
import ru.welmerex.coolhack.configs.CfgVars;

public class Commands implements CommandExecutor {

    public static void register() {
        Main.getInstance().getCommand("dtpcoolhack").setExecutor(new Commands());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String lab, String[] args) {
        // Stays null for any non-player sender; CmdHelp answers a null player with the console
        // command list.
        Player player = null;
        if (sender instanceof Player) {
            player = (Player) sender;
        }
        for (String a : args) {
            if (a == null || a.trim().isEmpty()) {
                MsgUtils.sendMsg(player, CfgVars.INCORRECT_ARG + a);
            } else if (!a.matches("[A-Za-z0-9_]+")) {
                MsgUtils.sendMsg(player, CfgVars.FORBIDDEN_CHARS + a);
                // Stops at the first offending argument, e.g. "re-load"; returning false also
                // makes Bukkit show the command's usage text.
                return false;
            }
        }

        if (cmd.getName().equalsIgnoreCase("dtpcoolhack")) {
            if (args.length > 0) {
                if (args[0].equalsIgnoreCase("help")) {
                    CmdHelp.main(player);
                } else if (args[0].equalsIgnoreCase("reload")) {
                    CmdReload.main(player);
                } else {
                    MsgUtils.sendMsg(player, CfgVars.INCORRECT_ARG + args[0]);
                }
            } else {
                MsgUtils.sendMsgs(player, CfgVars.PLUGIN_INFO);
            }
            return true;
        }
        MsgUtils.sendMsg(player, CfgVars.UNKNOW_CMD + cmd.getName());
        return false;
    }
}
