// Stand-in for BungeeBossbarAPI's bar key: each one made is a key of its own.
package com.github.elvonia.bungee.bossbar.api.keyed;

import net.md_5.bungee.api.plugin.Plugin;

public class BarKey {

    /**
     * The key stands for itself: the plugin that makes it is not kept.
     */
    public BarKey(Plugin owner) {
    }
}
