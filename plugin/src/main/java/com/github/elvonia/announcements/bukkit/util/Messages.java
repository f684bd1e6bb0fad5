/*
 * Holds the plugin's chat messages as enum constants, each built from a language-config path and
 * colored default lines. While the enum initializes, each constructor looks its path up in the
 * plugin's language configuration and, if the path is present, overrides the defaults with the
 * configured line or list of lines. The send overloads deliver every stored line in order,
 * optionally replacing a literal key and, for players, applying placeholders first.
 */
package com.github.elvonia.announcements.bukkit.util;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public enum Messages {

	NO_PERMISSION("no-permission", "&cInsufficient permissions"),
	AE_USAGE("ae-usage", "&cUsage: /ae send <actionbar/title/broadcast> <message>"),
	SEND_SUCCESSFULL("send-successful", "&aSuccessfully sent!"),
	RELOAD_MESSAGE("reload-message", "&aPlugin reloaded successfully"),
	BROADCAST_FORMAT("broadcast-format", "&6Broadcaster &7\u00bb &a%message%"),
	PREANNOUNCEMENT_USAGE("preannouncement.usage", "&cUsage: /preannouncement <name of announcement>"),
	PREANNOUNCEMENT_NOT_FOUND("preannouncement.not-found", "&cERROR: Premade announcement cannot be found"),
	PREANNOUNCEMENT_SEND_SUCCESS("preannouncement.success-send", "&aSuccessfully sent the premade announcement");

	private final AEBukkit plugin = AEBukkit.getPlugin(AEBukkit.class);
	private String[] messages;

	/**
	 * The defaults must be stored first, because the single-string setMessages writes into index 0
	 * of the existing array, so a configured string replaces only the first default line. A list
	 * value replaces the whole array, whatever its length.
	 */
	Messages(String path, String... messages) {
		setMessages(messages);
		FileConfiguration config = plugin.getLangConfiguration();
		if (config.contains(path))
			if (isList(config, path)) {
				List<String> lines = config.getStringList(path);
				setMessages(lines.toArray(new String[lines.size()]));
			} else {
				setMessages(plugin.color(config.getString(path)));
			}
	}

	private boolean isMultiLined() {
		return messages.length > 1;
	}

	/**
	 * Returns the first line only when called on NO_PERMISSION; any other constant yields an empty
	 * string.
	 */
	public String noPermissionMessage() {
		if (this == NO_PERMISSION) {
			return messages[0];
		}
		return "";
	}

	private void setMessages(String[] messages) {
		this.messages = colorArray(messages);

	}

	private void setMessages(String message) {
		this.messages[0] = message;
	}

	private boolean isList(FileConfiguration file, String path) {
		return isList(file.get(path));
	}

	private boolean isList(Object object) {
		return object instanceof List;
	}

	public void send(CommandSender sender) {
		if (isMultiLined()) {
			Arrays.stream(messages).forEach(sender::sendMessage);
		} else {
			sender.sendMessage(messages[0]);
		}
	}

	/**
	 * Lines are colored again and then every literal occurrence of key is replaced, so the
	 * inserted value itself is never passed through color.
	 */
	public void send(CommandSender sender, String key, String value) {
		if (isMultiLined()) {
			Arrays.stream(messages).map(plugin::color).map(s -> s.replace(key, value)).forEach(sender::sendMessage);
		} else {
			sender.sendMessage(plugin.color(messages[0]).replace(key, value));
		}

	}

	/**
	 * Java picks this overload over the CommandSender one whenever the argument's static type is
	 * Player, so placeholders are applied before the key replacement.
	 */
	public void send(Player sender, String key, String value) {
		if (isMultiLined()) {
			Arrays.stream(messages)
					.map(s -> plugin.setPlaceholders(sender, s))
					.map(s -> s.replace(key, value))
					.forEach(sender::sendMessage);
		} else {
			String placeholdered = plugin.setPlaceholders(sender, messages[0]);
			sender.sendMessage(placeholdered.replace(key, value));
		}
	}

	public void send(Player player) {
		if (isMultiLined()) {
			Arrays.stream(messages).map(s -> plugin.setPlaceholders(player, s))
					.forEach(player::sendMessage);
		} else {
			player.sendMessage(plugin.setPlaceholders(player, messages[0]));
		}
	}

	private String[] colorArray(String[] inputArray) {
		return Arrays.stream(inputArray).map(plugin::color).collect(Collectors.toList())
				.toArray(new String[inputArray.length]);
	}

}
