/*
 * Reads the loaded config.yml and the chosen language file into static fields that the rest of the
 * plugin reads directly. load() takes config.yml from CfgUtils, uses its lang value to pick the
 * messages file, copies every text and list, and then validates the punish and action settings,
 * clearing GAMEMODES or ITEMS when one is invalid. It runs on each CfgUtils.main() call, so a
 * reload overwrites every field.
 */
package ru.welmerex.coolhack.configs;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

import ru.welmerex.coolhack.Main;
import ru.welmerex.coolhack.MsgUtils;

public class CfgVars {

    static String fsep = File.separator;

    /**
     * YAML objects from CfgUtils.get, also readable by other code for keys that have no field
     * here.
     */
    public static YamlConfiguration config;
    public static YamlConfiguration messages;

    public static boolean DEBUG;

    /**
     * Feature switches: load() sets both to true and then turns off any whose config.yml settings
     * fail validation.
     */
    public static boolean GAMEMODES;
    public static boolean ITEMS;

    public static String PREFIX;
    public static String LANG;

    /**
     * Read with getInt, so a missing freq_check key gives 0.
     */
    public static int FREQCHECK;

    public static List<String> GAMEMODES_LIST;

    public static List<String> ITEMS_LIST;

    public static String SYS_OS;
    public static String SYS_SERVER;
    public static String SYS_VERSION;
    public static String SYS_AUTHORS;
    public static String SYS_URL;
    /**
     * Message texts; getString returns null for a key missing from the language file, which leaves
     * the field null.
     */
    public static String INCORRECT_ARG;
    public static String INCORRECT_CONFIG;
    public static String NOT_ENOUGH_ARGS;
    public static String FORBIDDEN_CHARS;
    public static String UNKNOW_CMD;
    public static String PLUGIN_RELOADED;
    public static String ERROR_PERMS;
    public static String CMD_ONLY_PLAYER;
    public static String CONFIG_NOTFOUND;

    public static String YOU_KICKED_FOR_GAMEMODE;
    public static String KICKED_FOR_GAMEMODE;
    public static String USER_KICKED_FOR_GAMEMODE;

    public static String YOU_BANNED_FOR_GAMEMODE;
    public static String BANNED_FOR_GAMEMODE;
    public static String USER_BANNED_FOR_GAMEMODE;

    public static String CHECK_GAMEMODES_DISABLED;
    public static String CHECK_ITEMS_DISABLED;

    public static String ITEM_DELETED;
    public static String YOU_KICKED_FOR_ITEM;
    public static String KICKED_FOR_ITEM;
    public static String USER_KICKED_FOR_ITEM;

    public static String YOU_BANNED_FOR_ITEM;
    public static String BANNED_FOR_ITEM;
    public static String USER_BANNED_FOR_ITEM;

    public static List<String> PLUGIN_INFO;
    public static List<String> COMMANDS_LIST_PLAYER;
    public static List<String> COMMANDS_LIST_ADMIN;
    public static List<String> COMMANDS_LIST_CONSOLE;

    public static void load() {

        // Comes from the CfgUtils cache, which main() fills before it calls load().
        config = CfgUtils.get("config.yml");

        DEBUG = config.getBoolean("debug");

        if (config == null) {
            PREFIX = Main.PREFIX;
        } else {
            // Appends the &r reset code after the configured prefix.
            PREFIX = config.getString("prefix") + "&r";
        }
        LANG = config.getString("lang");

        FREQCHECK = config.getInt("freq_check");

        // Reset on every load so a reload can re-enable a feature that an earlier invalid config
        // turned off.
        GAMEMODES = true;
        ITEMS = true;

        // getStringList gives an empty list when the blacklist key is absent.
        GAMEMODES_LIST = config.getStringList("gamemodes.blacklist");
        ITEMS_LIST = config.getStringList("items.blacklist");
        // lang picks the file: "en" resolves to messages/en.yml, joined with the platform
        // separator. CfgUtils.main() creates only en, ua and ru, and get() returns null for a
        // language file missing on disk, so an unknown or missing lang falls back to en.
        messages = CfgUtils.get("messages" + fsep + LANG + ".yml");
        if (messages == null) {
            messages = CfgUtils.get("messages" + fsep + "en.yml");
        }

        // Messages are read before the validation below because its reports use INCORRECT_CONFIG
        // and the CHECK_*_DISABLED texts.
        SYS_OS = messages.getString("sys_os");
        SYS_SERVER = messages.getString("sys_server");
        SYS_VERSION = messages.getString("sys_version");
        SYS_AUTHORS = messages.getString("sys_authors");
        SYS_URL = messages.getString("sys_url");
        INCORRECT_ARG = messages.getString("incorrect_arg");
        INCORRECT_CONFIG = messages.getString("incorrect_config");
        CONFIG_NOTFOUND = messages.getString("config_notfound");
        NOT_ENOUGH_ARGS = messages.getString("not_enough_args");
        FORBIDDEN_CHARS = messages.getString("forbidden_chars");
        UNKNOW_CMD = messages.getString("unknow_cmd");
        PLUGIN_RELOADED = messages.getString("plugin_reloaded");
        ERROR_PERMS = messages.getString("error_perms");
        CMD_ONLY_PLAYER = messages.getString("cmd_only_player");

        YOU_KICKED_FOR_GAMEMODE = messages.getString("you_kicked_for_gamemode");
        KICKED_FOR_GAMEMODE = messages.getString("kicked_for_gamemode");
        USER_KICKED_FOR_GAMEMODE = messages.getString("user_kicked_for_gamemode");

        YOU_BANNED_FOR_GAMEMODE = messages.getString("you_bannde_for_gamemode");
        BANNED_FOR_GAMEMODE = messages.getString("banned_for_gamemode");
        USER_BANNED_FOR_GAMEMODE = messages.getString("user_banned_for_gamemode");

        CHECK_GAMEMODES_DISABLED = messages.getString("check_gamemodes_disabled");
        CHECK_ITEMS_DISABLED = messages.getString("check_items_disabled");

        ITEM_DELETED = messages.getString("item_deleted");
        YOU_KICKED_FOR_ITEM = messages.getString("you_kicked_for_item");
        KICKED_FOR_ITEM = messages.getString("kicked_for_item");
        USER_KICKED_FOR_ITEM = messages.getString("user_kicked_for_item");

        YOU_BANNED_FOR_ITEM = messages.getString("you_banned_for_item");
        BANNED_FOR_ITEM = messages.getString("banned_for_item");
        USER_BANNED_FOR_ITEM = messages.getString("user_banned_for_item");

        // Multi-line texts sent with sendMsgs, e.g. by CmdHelp for the three command lists and by
        // Commands for PLUGIN_INFO.
        PLUGIN_INFO = messages.getStringList("plugin_info");
        COMMANDS_LIST_PLAYER = messages.getStringList("commands_list_player");
        COMMANDS_LIST_ADMIN = messages.getStringList("commands_list_admin");
        COMMANDS_LIST_CONSOLE = messages.getStringList("commands_list_console");

        if (GAMEMODES) {
            // gamemodes.punish must be exactly kick, ban or none; equals is case-sensitive, so
            // "Kick" or a missing key fails, clears GAMEMODES and sends two reports.
            if ((!"kick".equals(config.getString("gamemodes.punish"))) && (!"ban".equals(config.getString("gamemodes.punish"))) && (!"none".equals(config.getString("gamemodes.punish")))) {
                GAMEMODES = false;
                MsgUtils.sendMsg(null, INCORRECT_CONFIG + "config.yml#gamemodes.punish");
                MsgUtils.sendMsg(null, CHECK_GAMEMODES_DISABLED);
            }
            // Checked even after the punish check failed, so two bad values produce four reports;
            // gamemodes.action accepts only reset or none.
            if ((!"reset".equals(config.getString("gamemodes.action"))) && (!"none".equals(config.getString("gamemodes.action")))) {
                GAMEMODES = false;
                MsgUtils.sendMsg(null, INCORRECT_CONFIG + "config.yml#gamemodes.action");
                MsgUtils.sendMsg(null, CHECK_GAMEMODES_DISABLED);
            }
        }
        if (ITEMS) {
            // Same rule for items.punish: exactly kick, ban or none.
            if ((!"kick".equals(config.getString("items.punish"))) && (!"ban".equals(config.getString("items.punish"))) && (!"none".equals(config.getString("items.punish")))) {
                ITEMS = false;
                MsgUtils.sendMsg(null, INCORRECT_CONFIG + "config.yml#items.punish");
                MsgUtils.sendMsg(null, CHECK_ITEMS_DISABLED);
            }
            // items.action accepts delete or none, where the gamemodes check accepts reset.
            if ((!"delete".equals(config.getString("items.action"))) && (!"none".equals(config.getString("items.action")))) {
                ITEMS = false;
                MsgUtils.sendMsg(null, INCORRECT_CONFIG + "config.yml#items.action");
                MsgUtils.sendMsg(null, CHECK_ITEMS_DISABLED);
            }
        }
    }
}
