package com.github.elvonia.announcements.bukkit.util;

import com.github.elvonia.announcements.bukkit.AEBukkit;
import com.github.elvonia.announcements.bukkit.nms.NMSManager;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Plays announcement sounds by a version-independent name. The proxy's chat announcer picks from the
 * same names.
 */
public final class SoundUtils {

	private static final List<String> SUPPORTED_SOUNDS = Arrays.asList("note pling", "level up",
			"ghast scream", "thunder", "villager yes", "wither shoot", "explode");

	/**
	 * The Sound constant of each supported name, from 1.13 on and before 1.13.
	 */
	private static final String[][] SOUND_NAMES = {
			{"BLOCK_NOTE_BLOCK_PLING", "BLOCK_NOTE_PLING"},
			{"ENTITY_PLAYER_LEVELUP", "ENTITY_PLAYER_LEVELUP"},
			{"ENTITY_GHAST_SCREAM", "ENTITY_GHAST_SCREAM"},
			{"ENTITY_LIGHTNING_BOLT_THUNDER", "ENTITY_LIGHTNING_THUNDER"},
			{"ENTITY_VILLAGER_YES", "ENTITY_VILLAGER_YES"},
			{"ENTITY_WITHER_SHOOT", "ENTITY_WITHER_SHOOT"},
			{"ENTITY_GENERIC_EXPLODE", "ENTITY_GENERIC_EXPLODE"}};

	private SoundUtils() {
	}

	public static List<String> getSupportedSounds() {
		return SUPPORTED_SOUNDS;
	}

	/**
	 * A name outside the supported list is tried as a Sound constant of the running version.
	 */
	public static void wrapAndPlay(Player player, String name) {
		int index = SUPPORTED_SOUNDS.indexOf(name.toLowerCase());
		String constant = index < 0 ? name.toUpperCase().replace(' ', '_')
				: SOUND_NAMES[index][NMSManager.isUnder1_13() ? 1 : 0];
		try {
			player.playSound(player.getLocation(), Sound.valueOf(constant), 1.0F, 1.0F);
		} catch (IllegalArgumentException e) {
			AEBukkit.getPlugin().getLogger().warning("There is no sound named " + name + " on this server");
		}
	}
}
