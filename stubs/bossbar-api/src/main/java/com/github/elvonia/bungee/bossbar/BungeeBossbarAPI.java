// Stand-in for the BungeeBossbarAPI proxy plug-in: keeps the boss bars made under each key, so that
// removing a key takes every bar made under it off its players' screens.
package com.github.elvonia.bungee.bossbar;

import com.github.elvonia.bungee.bossbar.api.keyed.BarKey;
import com.github.elvonia.bungee.bossbar.api.keyed.KeyedBossbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.plugin.Plugin;

public class BungeeBossbarAPI extends Plugin {

    private static BungeeBossbarAPI instance;
    private final Map<BarKey, List<KeyedBossbar>> bossbars = new ConcurrentHashMap<>();

    @Override
    public void onEnable() {
        instance = this;
    }

    public static BungeeBossbarAPI getInstance() {
        return instance;
    }

    public void addBossbar(KeyedBossbar bossbar) {
        bossbars.computeIfAbsent(bossbar.getKey(), key -> new ArrayList<>()).add(bossbar);
    }

    public void removeBossbar(BarKey key) {
        List<KeyedBossbar> removed = bossbars.remove(key);
        if (removed != null) {
            removed.forEach(KeyedBossbar::removeAllPlayers);
        }
    }
}
