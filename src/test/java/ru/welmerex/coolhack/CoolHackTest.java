package ru.welmerex.coolhack;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.welmerex.coolhack.configs.CfgUtils;
import ru.welmerex.coolhack.configs.CfgVars;

/** The plug-in's jobs, driven through the stand-in server as a user types them; one plug-in for all. */
class CoolHackTest {
    /**
     * The edits in the tests rely on "reset, punish: none" occurring only under gamemodes and
     * "delete, punish: none" only under items, so a replacement changes a single check's settings.
     */
    static final String CONFIG = "prefix: '[T] '\nlang: en\ndebug: true\nfreq_check: 1\nwhitelist: [Bob]\n"
            + "gamemodes: {blacklist: [creative, spectator], action: reset, punish: none, warn_msg_player: true, warn_msg_server: true, log_console: true}\n"
            + "items: {blacklist: [BEDROCK, BARRIER], action: delete, punish: none, warn_msg_player: true, warn_msg_server: true, log_console: true}\n";
    static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    static Server server;
    static Path data;
    /**
     * Snapshot of the startup output, kept because the buffer is cleared before each test.
     */
    static String startLines;

    /** Starts the stand-in server on the folder, with the built plug-in jar in its plugins/. */
    static void start(Path folder) throws Exception {
        Files.createDirectories(folder.resolve("plugins"));
        // Needs the jar already built under target/; Files.copy fails if the destination exists,
        // so each start needs a fresh folder.
        Files.copy(Path.of("target/DTPCoolHack.jar"), folder.resolve("plugins/DTPCoolHack.jar"));
        server = new Server(folder.toFile(), new PrintStream(console, true, UTF_8));
        server.start();
    }

    static void await(String text) throws Exception {
        await("\"" + text + "\"", () -> console.toString(UTF_8).contains(text));
    }

    /** Polls for several seconds at most. */
    static void await(String what, Callable<Boolean> done) throws Exception {
        // At most 100 polls 100 ms apart, about ten seconds; the call after the loop decides the
        // result and dumps the console on failure.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.call(), "no " + what + " on the console:\n" + console.toString(UTF_8));
    }

    static Player player(String name) {
        return Bukkit.getPlayer(name);
    }

    /** Writes config.yml, CONFIG with each pair of texts replaced, and reloads it from the console. */
    static void reload(String... edits) throws Exception {
        // Edits are taken as (old, new) pairs, replacing every occurrence; an odd count throws on
        // the missing partner, and no edits restores CONFIG as is.
        String text = CONFIG;
        for (int i = 0; i < edits.length; i += 2) {
            text = text.replace(edits[i], edits[i + 1]);
        }
        Files.writeString(data.resolve("config.yml"), text);
        // The reload is seen as finished only once that field refers to a different object than
        // before the command, so this waits on the plug-in reassigning it.
        Object loaded = CfgVars.COMMANDS_LIST_CONSOLE;
        server.line("dtpcoolhack reload");
        await("finished reload", () -> CfgVars.COMMANDS_LIST_CONSOLE != loaded);
    }

    @BeforeAll
    static void startWithOwnConfig(@TempDir Path folder) throws Exception {
        data = folder.resolve("plugins/DTPCoolHack");
        Files.createDirectories(data);
        // Written before start so the plug-in finds an existing config and keeps it instead of
        // copying its own.
        Files.writeString(data.resolve("config.yml"), CONFIG);
        start(folder);
        startLines = console.toString(UTF_8);
    }

    @BeforeEach
    void defaultConfig() throws Exception {
        reload();
        // Cleared after reload() so the reload's own messages cannot satisfy a later await.
        console.reset();
    }

    @Test
    void startCopiesMissingFilesKeepsConfigAndShowsInfo() throws Exception {
        for (String file : new String[] {"messages/en.yml", "messages/ua.yml", "messages/ru.yml"}) {
            assertTrue(Files.isRegularFile(data.resolve(file)), file);
        }
        assertTrue(startLines.contains("[T] Server: " + Bukkit.getBukkitVersion()), startLines);
        // Version, author and website come from the jar's plugin.yml, each line led by the config
        // prefix.
        assertTrue(startLines.contains("[T] Version: 1.0\n[T] Authors: Welmerex\n[T] Website: https://example.com/dtpcoolhack"), startLines);
    }

    @Test
    void infoWithoutArgument() throws Exception {
        server.line("dtpcoolhack");
        await("[T] DTPCoolHack checks joining players");
    }

    @Test
    void helpListsWhatTheSenderMayRun() throws Exception {
        server.line("dtpcoolhack help");
        await("[T] Console commands:");
        for (String name : new String[] {"Ann", "Hal", "Nia"}) {
            server.line("join " + name);
        }
        // Ann gets the admin node, Hal only the help node and Nia none, so each sees a different
        // help section or the refusal.
        server.line("perm Ann dtpcoolhack.admin");
        server.line("perm Hal dtpcoolhack.cmd.help");
        for (String name : new String[] {"Ann", "Hal", "Nia"}) {
            server.line("as " + name + " dtpcoolhack help");
        }
        await("[Ann] [T] Admin commands:");
        await("[Hal] [T] Player commands:");
        await("[Nia] [T] You do not have permission");
    }

    @Test
    void reloadNeedsRightsAndRereadsTheConfig() throws Exception {
        server.line("join Rex");
        server.line("as Rex dtpcoolhack reload");
        await("[Rex] [T] You do not have permission");
        // The new prefix is written before Rex gets the right, so the first refused reload must
        // not have read it.
        Files.writeString(data.resolve("config.yml"), CONFIG.replace("[T]", "[R]"));
        server.line("perm Rex dtpcoolhack.cmd.reload");
        server.line("as Rex dtpcoolhack reload");
        await("Plugin reloaded");
        // The info command is retyped on every poll, since the new prefix only shows on output
        // produced after the reload.
        await("the new prefix", () -> {
            server.line("as Rex dtpcoolhack");
            return console.toString(UTF_8).contains("[Rex] [R] DTPCoolHack checks");
        });
    }

    @Test
    void badArgumentsAreNamed() throws Exception {
        server.line("dtpcoolhack foo");
        await("[T] Unknown argument: foo");
        server.line("dtpcoolhack fo-o");
        // A dash counts as a forbidden character, and the message is followed by the usage line.
        await("[T] Forbidden characters in: fo-o\n/dtpcoolhack [help|reload]");
    }

    @Test
    void blacklistedGamemodeIsResetKickedOrBanned() throws Exception {
        server.line("join Steve creative");
        await("Steve's game mode is now SURVIVAL");
        // Cleared because the same reset message from the join would otherwise satisfy the next
        // await at once.
        console.reset();
        // A mode changed after joining is reset too, within the check period.
        server.line("gamemode Steve spectator");
        await("Steve's game mode is now SURVIVAL");

        // Action becomes none and punish becomes kick, so Kim is kicked without being reset.
        reload("reset, punish: none", "none, punish: kick");
        server.line("join Kim spectator");
        await("Kim was kicked: You were kicked for a forbidden gamemode");
        await("[T] Kicked for a forbidden gamemode: Kim -> SPECTATOR");
        // Steve, still online, gets the server-wide warning, which carries "[CoolHack]" rather
        // than the config prefix.
        await("[Steve] [CoolHack] Kicked for a forbidden gamemode: Kim");

        reload("reset, punish: none", "none, punish: ban");
        server.line("join Ben creative");
        await("Ben was kicked: You were banned for a forbidden gamemode");
        // The stub keeps one address per name, and the ban added it to the banned set, so Ben's
        // second join is refused.
        server.line("join Ben");
        await("Ben cannot join");
    }

    @Test
    void blacklistedItemIsDeletedOrKicked() throws Exception {
        // BEDROCK lands in slot 0 and STONE in slot 1, the first empty slots in turn.
        server.line("join Alex survival BEDROCK STONE");
        await("[Alex] [T] Forbidden item deleted: Alex -> BEDROCK");
        await("[T] Forbidden item deleted: Alex -> BEDROCK");
        await("cleared slot", () -> player("Alex").getInventory().getItem(0) == null);
        // Only the blacklisted item is removed; the other slot is untouched.
        assertEquals(Material.STONE, player("Alex").getInventory().getItem(1).getType());

        reload("delete, punish: none", "none, punish: kick");
        server.line("join Ivy survival BARRIER");
        await("Ivy was kicked: You were kicked for a forbidden item");
    }

    @Test
    void whitelistedPlayerIsNotChecked() throws Exception {
        long joined = System.nanoTime();
        server.line("join Bob creative BEDROCK");
        server.line("join Sue creative");
        await("Sue's game mode is now SURVIVAL");
        // A negative result: without the whitelist Bob would be checked within freq_check (1 s).
        await("a check period", () -> System.nanoTime() - joined > 1_500_000_000L);
        assertEquals(GameMode.CREATIVE, player("Bob").getGameMode());
        assertEquals(Material.BEDROCK, player("Bob").getInventory().getItem(0).getType());
    }

    @Test
    void badConfigValueTurnsItsCheckOffTillFixed() throws Exception {
        // jail is no valid punishment, so only the item check turns off; the gamemode check below
        // still resets Zed.
        reload("delete, punish: none", "delete, punish: jail");
        await("[T] Incorrect value in config.yml#items.punish\n[T] The item check is disabled");
        server.line("join Zed creative BEDROCK");
        await("Zed's game mode is now SURVIVAL");
        assertEquals(Material.BEDROCK, player("Zed").getInventory().getItem(0).getType());

        // Now the gamemode check is off and the item check is back, so Zoe loses BEDROCK but stays
        // in creative.
        reload("reset, punish: none", "reset, punish: jail");
        await("[T] Incorrect value in config.yml#gamemodes.punish\n[T] The gamemode check is disabled");
        server.line("join Zoe creative BEDROCK");
        await("cleared slot", () -> player("Zoe").getInventory().getItem(0) == null);
        assertEquals(GameMode.CREATIVE, player("Zoe").getGameMode());

        // With the value fixed, the gamemode check resumes and resets Zoe, who is still online.
        reload();
        await("Zoe's game mode is now SURVIVAL");

        console.reset();
        // Removing the punish key altogether is reported the same way as a bad value.
        reload("reset, punish: none", "reset");
        await("[T] Incorrect value in config.yml#gamemodes.punish\n[T] The gamemode check is disabled");
    }

    @Test
    void langPicksTheMessages() throws Exception {
        reload("lang: en", "lang: ru");
        server.line("dtpcoolhack foo");
        await("[T] Неизвестный аргумент: foo");
        // An unknown language falls back to the English messages.
        reload("lang: en", "lang: xx");
        server.line("dtpcoolhack foo");
        await("[T] Unknown argument: foo");
    }

    @Test
    void fileHelpers() throws Exception {
        // CfgUtils is called straight from the test thread; file names are resolved in the data
        // folder, where saved.yml is then read back.
        CfgUtils.save(CfgUtils.get("config.yml"), "saved.yml");
        assertEquals(1, YamlConfiguration.loadConfiguration(data.resolve("saved.yml").toFile()).getInt("freq_check"));
        // Copying onto an existing file fails and logs; the copy to a new name then succeeds.
        assertFalse(CfgUtils.copy("config.yml", "saved.yml"));
        await("Can't copy file: ");
        assertTrue(CfgUtils.copy("saved.yml", "copied.yml"));
        assertFalse(CfgUtils.copy("missing.yml", "other.yml"));
        await("File not found: ");
        assertNull(CfgUtils.get("missing.yml"));
        await("Config loading error: ");
    }
}
