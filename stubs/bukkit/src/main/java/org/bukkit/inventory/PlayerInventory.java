// Stand-in for Bukkit's PlayerInventory: the hotbar and the held slot.
package org.bukkit.inventory;

public class PlayerInventory {

    private final ItemStack[] items = new ItemStack[9];
    private int heldItemSlot;

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }
}
