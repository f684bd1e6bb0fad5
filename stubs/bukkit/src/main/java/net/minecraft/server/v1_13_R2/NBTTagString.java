// Stand-in for the 1.13.2 server's NBT string.
package net.minecraft.server.v1_13_R2;

public class NBTTagString implements NBTBase {

    private final String data;

    public NBTTagString(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return data;
    }
}
