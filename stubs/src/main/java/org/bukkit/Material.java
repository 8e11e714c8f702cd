// Stand-in for the Bukkit API (no registry serves it): a few item types, those that config.yml
// blacklists and some ordinary ones.
package org.bukkit;

public enum Material {
    BEDROCK, BARRIER, COMMAND_BLOCK, STONE, DIAMOND_SWORD
}
