// Stand-in for the 1.13.2 server's NBT compound.
package net.minecraft.server.v1_13_R2;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound implements NBTBase {

    /**
     * Keeps insertion order; the server's uses a HashMap.
     */
    private final Map<String, NBTBase> map = new LinkedHashMap<>();

    public void setString(String key, String value) {
        map.put(key, new NBTTagString(value));
    }

    public void set(String key, NBTBase value) {
        map.put(key, value);
    }

    public NBTBase get(String key) {
        return map.get(key);
    }
}
