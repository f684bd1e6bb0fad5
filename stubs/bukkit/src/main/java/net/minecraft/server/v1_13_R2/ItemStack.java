// Stand-in for the 1.13.2 server's internal item stack with its NBT tag.
package net.minecraft.server.v1_13_R2;

import org.bukkit.Material;

public class ItemStack {

    private final Material type;
    private final int count;
    private NBTTagCompound tag;

    /**
     * Takes Bukkit's Material; the server's stack takes an Item.
     */
    public ItemStack(Material type, int count) {
        this.type = type;
        this.count = count;
    }

    public Material getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}
