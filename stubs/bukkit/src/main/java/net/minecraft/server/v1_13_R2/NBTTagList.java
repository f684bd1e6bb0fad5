// Stand-in for the 1.13.2 server's NBT list; it reads as its entries joined by " | ".
package net.minecraft.server.v1_13_R2;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class NBTTagList implements NBTBase {

    private final List<NBTBase> list = new ArrayList<>();

    public boolean add(NBTBase value) {
        return list.add(value);
    }

    @Override
    public String toString() {
        return list.stream().map(Object::toString).collect(Collectors.joining(" | "));
    }
}
