// Stand-in for Bukkit's Sound on a 1.13.2 server: the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_PLING,
    ENTITY_PLAYER_LEVELUP,
    ENTITY_GHAST_SCREAM,
    ENTITY_LIGHTNING_BOLT_THUNDER,
    ENTITY_VILLAGER_YES,
    ENTITY_WITHER_SHOOT,
    ENTITY_GENERIC_EXPLODE
}
