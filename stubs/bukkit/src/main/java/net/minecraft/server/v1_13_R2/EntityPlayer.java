// Stand-in for the 1.13.2 server's player entity: holds the player's connection.
package net.minecraft.server.v1_13_R2;

import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;

public class EntityPlayer {

    public final PlayerConnection playerConnection;

    public EntityPlayer(CraftPlayer player) {
        this.playerConnection = new PlayerConnection(player);
    }
}
