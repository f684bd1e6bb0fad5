// Stand-in for the 1.13.2 server's plug-in channel packet to a client.
package net.minecraft.server.v1_13_R2;

public class PacketPlayOutCustomPayload implements Packet {

    private final MinecraftKey channel;
    private final PacketDataSerializer data;

    public PacketPlayOutCustomPayload(MinecraftKey channel, PacketDataSerializer data) {
        this.channel = channel;
        this.data = data;
    }

    public MinecraftKey getChannel() {
        return channel;
    }
}
