/*
 * Checks that when a plain file takes the plug-in's data folder path, starting the server reports
 * the failed folder and the plug-in gets disabled.
 */
package ru.welmerex.coolhack;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FailedStartTest {

    @Test
    void startThatCannotMakeItsFilesDisablesThePlugin(@TempDir Path folder) throws Exception {
        Files.createDirectories(folder.resolve("plugins"));
        // getDataFolder gives plugins/NAME, so this file blocks the DTPCoolHack folder from being
        // made.
        Files.writeString(folder.resolve("plugins/DTPCoolHack"), "a file where the data folder belongs");
        CoolHackTest.start(folder);
        CoolHackTest.await("Failed to create a directory: ");
        CoolHackTest.await("The plugin is disabled");
        // PluginManager.disablePlugin prints this only if the plug-in was still enabled.
        CoolHackTest.await("Disabling DTPCoolHack");
    }
}
