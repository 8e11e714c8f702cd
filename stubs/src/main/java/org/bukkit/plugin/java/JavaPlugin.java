// Stand-in for the Bukkit API (no registry serves it): the base class of a plug-in, created by the
// stand-in server from the plug-in's jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    /** Handed from load() to the constructor, so that the description answers during construction. */
    private static PluginDescriptionFile loadingDescription;
    private static File loadingJar;

    private final PluginDescriptionFile description = loadingDescription;
    private final File jar = loadingJar;

    /**
     * The stand-in server's part: reads the jar's plugin.yml, declares its commands, and creates its
     * main class, loaded from the jar.
     */
    public static JavaPlugin load(File jar) throws Exception {
        try (JarFile file = new JarFile(jar)) {
            loadingDescription = new PluginDescriptionFile(new Yaml().load(file.getInputStream(file.getEntry("plugin.yml"))));
        }
        loadingJar = jar;
        loadingDescription.getCommands().forEach((name, settings) ->
                Bukkit.server.commands.put(name.toLowerCase(), new Command(name, String.valueOf(settings.get("usage")))));
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        return (JavaPlugin) Class.forName(loadingDescription.getMain(), true, loader).getDeclaredConstructor().newInstance();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    /** plugins/NAME, beside the jar. */
    public File getDataFolder() {
        return new File(jar.getParentFile(), description.getName());
    }

    /** Copies the resource out of the plug-in's jar into the data folder, making its folders. */
    public void saveResource(String name, boolean replace) {
        File target = new File(getDataFolder(), name);
        if (target.exists() && !replace) {
            return;
        }
        try (JarFile file = new JarFile(jar)) {
            JarEntry entry = file.getJarEntry(name.replace('\\', '/'));
            if (entry == null) {
                throw new IllegalArgumentException("The plug-in jar holds no " + name);
            }
            target.getParentFile().mkdirs();
            Files.copy(file.getInputStream(entry), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Bukkit.getConsoleSender().sendMessage("Could not save " + target + ": " + e);
        }
    }

    public Server getServer() {
        return Bukkit.server;
    }

    /** A command that plugin.yml declares, else null. */
    public Command getCommand(String name) {
        return Bukkit.server.commands.get(name.toLowerCase());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
