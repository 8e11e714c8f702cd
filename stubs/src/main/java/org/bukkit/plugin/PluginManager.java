// Stand-in for the Bukkit API (no registry serves it): enables and disables plug-ins and hands the
// events the server fires to their listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<JavaPlugin> enabled = new CopyOnWriteArrayList<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private record Handler(JavaPlugin plugin, Listener listener, Method method) {
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    /** The stand-in server's part: calls each enabled plug-in's handler that takes this event. */
    public void callEvent(Object event) {
        for (Handler handler : handlers) {
            if (enabled.contains(handler.plugin()) && handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not pass the event to " + handler.method(), e);
                }
            }
        }
    }

    /** The stand-in server's part. */
    public void enablePlugin(JavaPlugin plugin) {
        Bukkit.getConsoleSender().sendMessage("Enabling " + plugin.getDescription().getName());
        enabled.add(plugin);
        plugin.onEnable();
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (enabled.remove(plugin)) {
            Bukkit.getConsoleSender().sendMessage("Disabling " + plugin.getDescription().getName());
            plugin.onDisable();
        }
    }

    /** The stand-in server's part, when it stops. */
    public void disablePlugins() {
        enabled.forEach(this::disablePlugin);
    }
}
