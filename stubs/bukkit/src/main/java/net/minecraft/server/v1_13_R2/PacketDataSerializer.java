// Stand-in for the 1.13.2 server's packet payload buffer.
package net.minecraft.server.v1_13_R2;

import io.netty.buffer.ByteBuf;

public class PacketDataSerializer {

    private final ByteBuf buffer;

    public PacketDataSerializer(ByteBuf buffer) {
        this.buffer = buffer;
    }
}
