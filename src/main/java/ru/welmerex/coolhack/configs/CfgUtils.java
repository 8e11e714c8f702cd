/*
 * Creates, loads, caches and saves the plugin's YAML files in its data folder. main() walks the
 * files list in order, creating any missing entry and loading each into mapConfigs, then has
 * CfgVars read its values. get() serves later lookups from the same map. check, create, load and
 * save each overwrite the shared static path field as scratch.
 */
package ru.welmerex.coolhack.configs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.configuration.file.YamlConfiguration;

import ru.welmerex.coolhack.Main;
import ru.welmerex.coolhack.MsgUtils;

public class CfgUtils {

    private static File path;
    private static YamlConfiguration cfgFile;
    static String fsep = File.separator;
    private static Main plug = Main.getInstance();
    /**
     * Keyed by the same relative names as files, with the platform separator, e.g. "messages" +
     * fsep + "en.yml".
     */
    public static HashMap<String, YamlConfiguration> mapConfigs = new HashMap<>();
    /**
     * Order matters: the messages directory comes before the language files written into it.
     */
    static String[] files = {
            "messages",
            "config.yml",
            "messages" + fsep + "en.yml",
            "messages" + fsep + "ua.yml",
            "messages" + fsep + "ru.yml"
    };

    public static boolean main() {
        for (String mapFile : files) {
            // check comes first, so existing files are kept and create runs only for missing ones.
            if (check(mapFile) || create(mapFile)) {
                if (mapConfigs.containsKey(mapFile)) {
                    mapConfigs.replace(mapFile, load(mapFile));
                } else {
                    mapConfigs.put(mapFile, load(mapFile));
                }
            } else {
                MsgUtils.sendMsg(null, "&cFailed to create a directory: &e" + plug.getDataFolder().getAbsolutePath() + fsep + mapFile);
                return false;
            }
        }
        // Runs last so CfgVars reads the freshly loaded maps instead of stale entries.
        CfgVars.load();
        return true;
    }

    public static YamlConfiguration get(String fileName) {
        // A name not yet cached is loaded from disk once; a file absent on disk yields null and is
        // not cached, so later calls try again.
        if (!mapConfigs.containsKey(fileName)) {
            if (check(fileName)) {
                mapConfigs.put(fileName, load(fileName));
                return mapConfigs.get(fileName);
            } else {
                MsgUtils.sendMsg(null, "&cConfig loading error: &e" + plug.getDataFolder().getAbsolutePath() + fsep + fileName);
                return null;
            }
        }
        return mapConfigs.get(fileName);
    }

    public static boolean check(String fileName) {
        path = new File(plug.getDataFolder(), fileName);
        if (!path.exists()) {
            return false;
        }
        return true;
    }

    public static boolean create(String fileName) {
        path = new File(plug.getDataFolder(), fileName);
        // A dot marks a file and anything else a directory; listed files are extracted from the
        // plugin jar, overwriting, then confirmed on disk, while other file names get an empty
        // file.
        if (fileName.contains(".")) {
            if (Arrays.asList(CfgUtils.files).contains(fileName)) {
                plug.saveResource(fileName, true);
                if (!check(fileName)) {
                    return false;
                }
                return true;
            }
            try {
                path.createNewFile();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // mkdirs returns false when the directory already exists, which main avoids by calling
            // check first.
            if (!path.mkdirs()) {
                return false;
            }
            return true;
        }
    }

    public static boolean copy(String oldFileName, String fileName) {
        Path oldFile = new File(plug.getDataFolder(), oldFileName).toPath();
        Path newFile = new File(plug.getDataFolder(), fileName).toPath();
        if (check(oldFileName)) {
            try {
                // Without copy options this throws when the target exists, so an existing file is
                // never overwritten and the call returns false.
                Files.copy(oldFile, newFile);
                return true;
            } catch (IOException e) {
                MsgUtils.sendMsg(null, "&cCan't copy file: &e" + oldFile.toString() + " &c-> &e" + newFile.toString());
                return false;
            }
        } else {
            MsgUtils.sendMsg(null, "&cCan't copy file. File not found: &e" + oldFile.toString());
            return false;
        }
    }

    public static YamlConfiguration load(String fileName) {
        path = new File(plug.getDataFolder(), fileName);
        // Bukkit returns an empty configuration for a missing file, so callers still get an
        // object; the message below reports the absence.
        cfgFile = YamlConfiguration.loadConfiguration(path);
        if (!path.exists()) {
            MsgUtils.sendMsg(null, "&cConfig loading error: &e" + path.toString());
        }
        return cfgFile;
    }

    public static void save(YamlConfiguration cfg, String fileName) {
        path = new File(plug.getDataFolder(), fileName);
        try {
            cfg.save(path);
        } catch (IOException e) {
            MsgUtils.sendMsg(null, "&cCan't save config: &e" + path.toString());
        }
    }
}
