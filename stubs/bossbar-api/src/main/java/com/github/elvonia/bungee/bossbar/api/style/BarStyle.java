// Stand-in for BungeeBossbarAPI's bar styles, in the protocol's order.
package com.github.elvonia.bungee.bossbar.api.style;

public enum BarStyle {
    SOLID, SEGMENTED_6, SEGMENTED_10, SEGMENTED_12, SEGMENTED_20
}
