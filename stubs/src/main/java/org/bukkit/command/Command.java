// Stand-in for the Bukkit API (no registry serves it): a command that a plug-in declares in its
// plugin.yml.
package org.bukkit.command;

public class Command {
    private final String name;
    /** The usage line from plugin.yml, shown when the executor returns false. */
    public final String usage;
    public CommandExecutor executor;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getName() {
        return name;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
