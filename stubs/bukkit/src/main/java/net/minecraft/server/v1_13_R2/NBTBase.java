// Stand-in for the 1.13.2 server's NBT value.
package net.minecraft.server.v1_13_R2;

public interface NBTBase {
}
