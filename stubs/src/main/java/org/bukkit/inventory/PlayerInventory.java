// Stand-in for the Bukkit API (no registry serves it): a player's inventory slots. Synchronized,
// since a plug-in reads them off the main thread while the main thread changes them.
package org.bukkit.inventory;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    public synchronized int getSize() {
        return slots.length;
    }

    public synchronized ItemStack getItem(int index) {
        return slots[index];
    }

    public synchronized void setItem(int index, ItemStack item) {
        slots[index] = item;
    }
}
