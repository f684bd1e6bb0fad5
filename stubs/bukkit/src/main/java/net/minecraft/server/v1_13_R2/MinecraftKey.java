// Stand-in for the 1.13.2 server's namespaced key, such as "minecraft:book_open".
package net.minecraft.server.v1_13_R2;

public class MinecraftKey {

    private final String key;

    public MinecraftKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
