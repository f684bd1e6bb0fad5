// Stand-in for BungeeBossbarAPI's bar key: each one made is a key of its own.
package com.github.elvonia.bungee.bossbar.api.keyed;

import net.md_5.bungee.api.plugin.Plugin;

public class BarKey {

    private final Plugin owner;

    public BarKey(Plugin owner) {
        this.owner = owner;
    }

    public Plugin getOwner() {
        return owner;
    }
}
