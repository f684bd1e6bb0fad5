// Stand-in for BungeeBossbarAPI's bar colours, in the protocol's order.
package com.github.elvonia.bungee.bossbar.api.style;

public enum BarColor {
    PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}
