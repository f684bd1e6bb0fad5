// Stand-in for the 1.13.2 server's connection to a player: a "minecraft:book_open" payload opens
// the book in the player's hand, whose pages the stand-in prints.
package net.minecraft.server.v1_13_R2;

import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_13_R2.inventory.CraftItemStack;

public class PlayerConnection {

    private final CraftPlayer player;

    public PlayerConnection(CraftPlayer player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        if (packet instanceof PacketPlayOutCustomPayload
                && ((PacketPlayOutCustomPayload) packet).getChannel().toString().equals("minecraft:book_open")) {
            org.bukkit.inventory.ItemStack held = player.getInventory().getItem(player.getInventory().getHeldItemSlot());
            NBTTagCompound tag = held instanceof CraftItemStack ? ((CraftItemStack) held).getHandle().getTag() : null;
            if (tag != null && tag.get("pages") instanceof NBTTagList) {
                player.receive("book", tag.get("pages").toString());
            }
        } else {
            player.receive("packet", packet.getClass().getSimpleName());
        }
    }
}
