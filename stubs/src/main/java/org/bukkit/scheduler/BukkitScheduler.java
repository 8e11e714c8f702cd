// Stand-in for the Bukkit API (no registry serves it): runs plug-in tasks on the server's main
// thread or on threads of their own.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    /** Runs the task on the main thread at its next tick, 50 ms from now (20 ticks a second). */
    public void runTask(JavaPlugin plugin, Runnable task) {
        Bukkit.server.runOnMain(task, 50);
    }

    /** Runs the task at once on a thread of its own, which does not keep the server from exiting. */
    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        Thread thread = new Thread(task, plugin.getDescription().getName() + " task");
        thread.setDaemon(true);
        thread.start();
    }
}
