/*
 * Sends titles to a player, using an empty subtitle when only a title is given.
 */
package com.github.elvonia.announcements.bukkit.bukkitutil;

import org.bukkit.entity.Player;

public class TitleSender {

	public void sendTitle(Player player, String title) {
		player.sendTitle(title, "");
	}

	public void send(Player player, String title, String subtitle) {
		player.sendTitle(title, subtitle);
	}
}
