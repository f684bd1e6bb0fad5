// Stand-in for the server's item stack, which carries the internal item and its NBT tag.
package org.bukkit.craftbukkit.v1_13_R2.inventory;

import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {

    private final net.minecraft.server.v1_13_R2.ItemStack handle;

    private CraftItemStack(net.minecraft.server.v1_13_R2.ItemStack handle) {
        super(handle.getType(), handle.getCount());
        this.handle = handle;
    }

    public static net.minecraft.server.v1_13_R2.ItemStack asNMSCopy(ItemStack item) {
        // Only type and amount are copied; the real method also carries the item's meta.
        return new net.minecraft.server.v1_13_R2.ItemStack(item.getType(), item.getAmount());
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_13_R2.ItemStack item) {
        return new CraftItemStack(item);
    }

    public net.minecraft.server.v1_13_R2.ItemStack getHandle() {
        return handle;
    }
}
