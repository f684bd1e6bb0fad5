// Stand-in for BungeeBossbarAPI's bar title: text with section-sign colour codes.
package com.github.elvonia.bungee.bossbar.api;

public class BarTitle {

    private final String text;

    public BarTitle(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
