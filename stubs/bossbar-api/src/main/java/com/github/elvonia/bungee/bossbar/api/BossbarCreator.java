// Stand-in for BungeeBossbarAPI's factory: a new bar under a key, pink and solid unless told.
package com.github.elvonia.bungee.bossbar.api;

import com.github.elvonia.bungee.bossbar.BungeeBossbarAPI;
import com.github.elvonia.bungee.bossbar.api.keyed.BarKey;
import com.github.elvonia.bungee.bossbar.api.keyed.KeyedBossbar;
import com.github.elvonia.bungee.bossbar.api.style.BarColor;
import com.github.elvonia.bungee.bossbar.api.style.BarStyle;

public final class BossbarCreator {

    private BossbarCreator() {
    }

    public static KeyedBossbar createBossbar(BarKey key, BarTitle title) {
        return createBossbar(key, title, BarColor.PINK, BarStyle.SOLID);
    }

    public static KeyedBossbar createBossbar(BarKey key, BarTitle title, BarColor color, BarStyle style) {
        KeyedBossbar bossbar = new KeyedBossbar(key, title.getText(), color, style);
        BungeeBossbarAPI.getInstance().addBossbar(bossbar);
        return bossbar;
    }
}
