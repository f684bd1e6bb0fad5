/*
 * Reads each premade entry under "announcements.<name>" in the premade configuration, where the
 * type, permission and isAnimated keys pick the send path. onCommand finds the entry whose name
 * matches, then hands each targeted online player to a private helper or to the shared
 * AnimationHandler. Most helpers apply placeholders before translating color codes, and bars and
 * titles end on their own through a scheduled removal, a stay time or the animator. Both onCommand
 * and onTabComplete read the same "announcements" section for names.
 */
package com.github.elvonia.announcements.bukkit.commands;

import com.github.elvonia.announcements.bukkit.AEBukkit;
import com.github.elvonia.announcements.bukkit.util.Messages;
import com.github.elvonia.announcements.bukkit.util.SoundUtils;
import com.github.elvonia.announcements.bukkit.util.animated.AnimationHandler;
import com.github.elvonia.announcements.core.DupeUtil;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

/**
 * Handles /preannouncement <name>, which sends a premade announcement, and /preannouncements,
 * which lists the names.
 */
public class PremadeCMD implements TabExecutor {

  private final AEBukkit plugin;

  public PremadeCMD(AEBukkit plugin) {
    this.plugin = plugin;
  }

  @Override
  public boolean onCommand(
      CommandSender sender,
      Command command,
      String label,
      String[] args) {
    // A sender without the permission falls through to the final return with no reply.
    if (command.getName().equalsIgnoreCase("preannouncement")
        && sender.hasPermission("announcements.preannouncement.send")) {
      // A bare command shows the usage text and sends nothing.
      if (args.length == 0) {
        Messages.PREANNOUNCEMENT_USAGE.send(sender);
        return true;
      }
      // Exactly one argument, the entry name, is accepted. More arguments fall to the usage reply
      // further down.
      if (args.length == 1) {
        // Requires an "announcements" section in the premade configuration.
        Set<String> announcements =
            plugin
                .getPremadeConfiguration()
                .getConfigurationSection("announcements")
                .getKeys(false);
        // The name must match a key exactly here, even though the loop below compares while
        // ignoring case.
        if (!announcements.contains(args[0])) {
          Messages.PREANNOUNCEMENT_NOT_FOUND.send(sender);
          return true;
        }
        for (String name : announcements) {
          // Type, permission and isAnimated are read for every entry the loop visits, before the
          // name is compared.
          String type = plugin.getPremadeConfiguration().getString("announcements." + name + ".type");
          String permission = plugin
              .getPremadeConfiguration()
              .getString("announcements." + name + ".permission");
          // Bukkit reads a missing boolean as false, so an entry without isAnimated is sent
          // without animation.
          boolean animated = plugin
              .getPremadeConfiguration()
              .getBoolean("announcements." + name + ".isAnimated");
          // If two keys differ only in case, the one the set yields first is sent, which may not
          // be the exact key checked above.
          if (args[0].equalsIgnoreCase(name)) {
            // Type is compared ignoring case. A type outside the five handled ones sends nothing,
            // not even the success message.
            if (type.equalsIgnoreCase("ACTION_BAR")) {
              // Only the non-animated path uses this single message. The animated path reads the
              // "messages" list instead.
              String message = plugin
                  .getPremadeConfiguration()
                  .getString("announcements." + name + ".message");
              // A permission of "none", in any case, targets every online player. Any other value
              // targets only players who hold that node.
              if (permission.equalsIgnoreCase("none")) {
                if (animated) {
                  // Animated action bars take their frames from "messages" and the tick gap
                  // between frames from "refresh-time".
                  List<String> messages = plugin
                      .getPremadeConfiguration()
                      .getStringList("announcements." + name + ".messages");
                  AnimationHandler handler = plugin.getAnimationHandler();
                  int refreshDelay = plugin
                      .getPremadeConfiguration()
                      .getInt("announcements." + name + ".refresh-time");
                  // Each player gets an animation timer of their own, so frames for different
                  // players run independently.
                  for (Player online : plugin.getServer().getOnlinePlayers()) {
                    handler.actionBar(online, messages, refreshDelay);
                  }
                  // Animated sends confirm once after the loop. The non-animated helpers confirm
                  // once per recipient, and not at all when no one receives it.
                  Messages.PREANNOUNCEMENT_SEND_SUCCESS.send(sender);
                } else {
                  // nonAnimActionbar sends one success line per call, so the sender gets one line
                  // for each player reached.
                  for (Player online : plugin.getServer().getOnlinePlayers()) {
                    nonAnimActionbar(online, message, name, sender);
                  }
                }
              } else {
                if (animated) {
                  List<String> messages = plugin
                      .getPremadeConfiguration()
                      .getStringList("announcements." + name + ".messages");
                  AnimationHandler handler = plugin.getAnimationHandler();
                  int refreshDelay = plugin
                      .getPremadeConfiguration()
                      .getInt("announcements." + name + ".refresh-time");
                  for (Player online : plugin.getServer().getOnlinePlayers()) {
                    // The node is checked per player. Players without it are skipped and get no
                    // animation.
                    if (online.hasPermission(permission)) {
                      handler.actionBar(online, messages, refreshDelay);
                    }
                  }
                  Messages.PREANNOUNCEMENT_SEND_SUCCESS.send(sender);
                } else {
                  for (Player online : plugin.getServer().getOnlinePlayers()) {
                    if (online.hasPermission(permission)) {
                      nonAnimActionbar(online, message, name, sender);
                    }
                  }
                }
              }
              // Returning here ends the loop after the first entry that matches.
              return true;
            } else if (type.equalsIgnoreCase("TITLE")) {
              // Non-animated titles use "title" and "subtitle". The animated path reads the
              // "titles" and "subtitles" lists inside animTitle.
              String message = plugin
                  .getPremadeConfiguration()
                  .getString("announcements." + name + ".title");
              String subMessage = plugin
                  .getPremadeConfiguration()
                  .getString("announcements." + name + ".subtitle");
              if (permission.equalsIgnoreCase("none")) {
                if (animated) {
                  for (Player online : plugin.getServer().getOnlinePlayers()) {
                    // animTitle reads the entry's lists and refresh time again for each player.
                    animTitle(online, name);
                  }
                  Messages.PREANNOUNCEMENT_SEND_SUCCESS.send(sender);
                } else {
                  for (Player online : plugin.getServer().getOnlinePlayers()) {
                    // nonAnimTitle confirms once per player, as the action bar helper does.
                    nonAnimTitle(online, message, subMessage, sender);
                  }
                }
              } else {
                if (animated) {
                  for (Player online : plugin.getServer().getOnlinePlayers()) {
                    if (online.hasPermission(permission)) {
                      animTitle(online, name);
                    }
                  }
                  Messages.PREANNOUNCEMENT_SEND_SUCCESS.send(sender);
                } else {
                  for (Player online : plugin.getServer().getOnlinePlayers()) {
                    if (online.hasPermission(permission)) {
                      nonAnimTitle(online, message, subMessage, sender);
                    }
                  }
                }
              }
              return true;
            } else if (type.equalsIgnoreCase("CHAT")) {
              String message = plugin
                  .getPremadeConfiguration()
                  .getString("announcements." + name + ".message");
              // A "sound" of "none" sends the message without a sound.
              String sound = plugin
                  .getPremadeConfiguration()
                  .getString("announcements." + name + ".sound");
              // The CHAT path sends no success message back to the sender.
              if (permission.equalsIgnoreCase("none")) {
                for (Player online : plugin.getServer().getOnlinePlayers()) {
                  broadcastMessage(online, message, sound);
                }
              } else {
                for (Player online : plugin.getServer().getOnlinePlayers()) {
                  if (online.hasPermission(permission)) {
                    broadcastMessage(online, message, sound);
                  }
                }
              }
              return true;
            } else if (type.equalsIgnoreCase("BOSSBAR")) {
              String message = plugin
                  .getPremadeConfiguration()
                  .getString("announcements." + name + ".message");
              // Color and style must be BarColor and BarStyle constant names, since Enum.valueOf
              // matches exactly and throws on any other text.
              String barColor = plugin
                  .getPremadeConfiguration()
                  .getString("announcements." + name + ".barColor");
              String barStyle = plugin
                  .getPremadeConfiguration()
                  .getString("announcements." + name + ".barStyle");
              if (permission.equalsIgnoreCase("none")) {
                if (animated) {
                  for (Player online : plugin.getServer().getOnlinePlayers()) {
                    // animBossbar reads messages, refresh time and health values again for each
                    // player.
                    animBossbar(online, name, barStyle, barColor);
                  }
                } else {
                  for (Player online : plugin.getServer().getOnlinePlayers()) {
                    nonAnimBossbar(online, message, barStyle, barColor, name);
                  }
                }
              } else {
                if (animated) {
                  for (Player online : plugin.getServer().getOnlinePlayers()) {
                    if (online.hasPermission(permission)) {
                      animBossbar(online, name, barStyle, barColor);
                    }
                  }
                } else {
                  for (Player online : plugin.getServer().getOnlinePlayers()) {
                    if (online.hasPermission(permission)) {
                      nonAnimBossbar(online, message, barStyle, barColor, name);
                    }
                  }
                }
              }
              // Boss bar sends confirm exactly once, whether animated or not.
              Messages.PREANNOUNCEMENT_SEND_SUCCESS.send(sender);
              return true;
            } else if (type.equalsIgnoreCase("BOOK")) {
              // Each string in "pages" is passed to openBook as one entry of the list.
              List<String> pages = plugin
                  .getPremadeConfiguration()
                  .getStringList("announcements." + name + ".pages");
              if (permission.equalsIgnoreCase("none")) {
                for (Player online : plugin.getServer().getOnlinePlayers()) {
                  // With permission "none", every online player is sent the book.
                  plugin.openBook(online, pages);
                }
              } else {
                for (Player online : plugin.getServer().getOnlinePlayers()) {
                  if (online.hasPermission(permission)) {
                    plugin.openBook(online, pages);
                  }
                }
              }
              // Only a sender that is not a player gets the success message for books.
              if (!(sender instanceof Player)) {
                Messages.PREANNOUNCEMENT_SEND_SUCCESS.send(sender);
                return true;
              }
              return true;
            }
          }
        }
        // Reached only when the matched entry's type is none of the five handled ones.
        return true;
      } else {
        // More than one argument shows the usage text.
        Messages.PREANNOUNCEMENT_USAGE.send(sender);
        return true;
      }
    } else if (command.getName().equalsIgnoreCase("preannouncements")
        && sender.hasPermission("announcements.preannouncement.list")) {
      // getKeys(false) lists only the direct children of "announcements", so each entry name
      // appears once.
      Set<String> announcements = plugin.getPremadeConfiguration().getConfigurationSection("announcements").getKeys(false);
      sender.sendMessage(plugin.color("&aList of all premade announcements:"));
      // Names are sent one per line, without any color.
      announcements.forEach(sender::sendMessage);
      return true;
    }
    // A sender lacking the matching permission also lands here and gets no reply.
    return true;
  }

  private <T> boolean isNullOrEmpty(List<T> test) {
    return DupeUtil.isNullOrEmpty(test);
  }

  private boolean isNullOrEmpty(String s) {
    return DupeUtil.isNullOrEmpty(s);
  }

  /**
   * Reads the health-change strings of an entry and parses them as floats.
   */
  private List<Float> parseHealth(String key) {
    // Bukkit returns an empty list for a missing key, so an entry without health-change yields no
    // values.
    List<String> floatsInStrings =
        plugin.getPremadeConfiguration().getStringList("announcements." + key + ".health-change");
    return DupeUtil.parseFloats(floatsInStrings);
  }

  @Override
  public List<String> onTabComplete(
      CommandSender sender,
      Command command,
      String alias,
      String[] args) {
    // Names are suggested only to senders who may send them.
    if (command.getName().equalsIgnoreCase("preannouncement")
        && sender.hasPermission("announcements.preannouncement.send")) {
      if (args.length == 1) {
        Set<String> keys =
            plugin
                .getPremadeConfiguration()
                .getConfigurationSection("announcements")
                .getKeys(false);
        // Matching on the typed prefix is case-sensitive.
        return keys.stream().filter(a -> a.startsWith(args[0])).collect(Collectors.toList());
      }
      // After the first argument, nothing more is suggested.
      return Collections.emptyList();
    } else if (command.getName().equalsIgnoreCase("preannouncements")
        && sender.hasPermission("announcements.preannouncement.list")) {
      // The list command takes no arguments.
      return Collections.emptyList();
    }
    // Returning null lets Bukkit fall back to its default completion of player names.
    return null;
  }

  private void nonAnimBossbar(
      Player online, String message, String barStyle, String barColor, String name) {
    // Placeholders are applied before colors, so '&' codes produced by a placeholder are
    // translated too.
    String placeholderedMessage = plugin.color(plugin.setPlaceholders(online, message));
    // The bar starts as PINK/SOLID, and these defaults are replaced by whichever style and color
    // are configured.
    BossBar bar =
        plugin
            .getServer()
            .createBossBar(placeholderedMessage, BarColor.PINK, BarStyle.SOLID, new BarFlag[] {});
    // Four cases: both empty keeps PINK and SOLID, otherwise whichever value is set replaces its
    // default.
    if (isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor)) {
      bar.setColor(BarColor.valueOf(barColor));
    } else if (!isNullOrEmpty(barStyle) && isNullOrEmpty(barColor)) {
      bar.setStyle(BarStyle.valueOf(barStyle));
    } else if (!isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor)) {
      bar.setColor(BarColor.valueOf(barColor));
      bar.setStyle(BarStyle.valueOf(barStyle));
    }
    // The bar is shown only to this player, so each recipient gets a separate bar and removal.
    bar.addPlayer(online);
    // Seconds to ticks, so 3 becomes 60. The action bar below receives stay-time without this
    // conversion.
    int stayTime = plugin.getPremadeConfiguration().getInt("announcements." + name + ".stay-time") * 20;
    // The removal runs once on the main thread, stayTime ticks after the bar is shown.
    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, bar::removeAll, stayTime);
  }

  private void animBossbar(Player online, String name, String barStyle, String barColor) {
    // "messages" holds the frame titles and "refresh-time" the ticks between frames.
    List<String> messages = plugin.getPremadeConfiguration().getStringList("announcements." + name + ".messages");
    int refreshTime = plugin.getPremadeConfiguration().getInt("announcements." + name + ".refresh-time");
    List<Float> healthList = parseHealth(name);
    AnimationHandler handler = plugin.getAnimationHandler();
    // An empty style falls back to SOLID and an empty color to PINK. The health-change list is
    // passed only together with a color; without one it is ignored.
    if (isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor) && !isNullOrEmpty(healthList)) {
      // Color set and style empty: health values drive the bar's progress.
      handler.bossBar(
          online,
          messages,
          healthList,
          refreshTime,
          BarColor.valueOf(barColor),
          BarStyle.SOLID);
    } else if (!isNullOrEmpty(barStyle) && isNullOrEmpty(barColor)) {
      // Style set and color empty: health values are not passed, whether present or not.
      handler.bossBar(
          online,
          messages,
          refreshTime,
          BarColor.PINK,
          BarStyle.valueOf(barStyle));
    } else if (!isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor) && !isNullOrEmpty(healthList)) {
      // Both set and health present: each frame sets title and progress together.
      handler.bossBar(
          online,
          messages,
          healthList,
          refreshTime,
          BarColor.valueOf(barColor),
          BarStyle.valueOf(barStyle));
    } else if (isNullOrEmpty(barStyle) && isNullOrEmpty(barColor)) {
      // Neither color nor style set, so PINK and SOLID are used and health values are ignored.
      handler.bossBar(
          online,
          messages,
          refreshTime,
          BarColor.PINK,
          BarStyle.SOLID);
    } else if (isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor) && isNullOrEmpty(healthList)) {
      // Color set, no style and no health: titles only, with SOLID.
      handler.bossBar(
          online,
          messages,
          refreshTime,
          BarColor.valueOf(barColor),
          BarStyle.SOLID);
    } else if (!isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor) && isNullOrEmpty(healthList)) {
      // Every combination of empty and set values reaches exactly one of these six branches.
      handler.bossBar(
          online,
          messages,
          refreshTime,
          BarColor.valueOf(barColor),
          BarStyle.valueOf(barStyle));
    }
  }

  private void broadcastMessage(Player online, String message, String sound) {
    // JSON is recognised only when the whole message starts with '{' and ends with '}'. On that
    // path placeholders are not applied.
    if (message.startsWith("{") && message.endsWith("}")) {
      // Colors are translated inside the raw JSON text before it is parsed.
      online.spigot().sendMessage(ComponentSerializer.parse(plugin.color(message)));
    } else {
      String placeholderedMessage = plugin.color(plugin.setPlaceholders(online, message));
      // Plain messages go through the BROADCAST_FORMAT template, filling its %message% slot.
      Messages.BROADCAST_FORMAT.send(online, "%message%", placeholderedMessage);
    }
    // A "sound" value of "none", in any case, disables the sound. Otherwise the value is passed to
    // SoundUtils.
    if (!sound.equalsIgnoreCase("none")) {
      // Any other value, including a name SoundUtils cannot play, is handed on as is.
      SoundUtils.wrapAndPlay(online, sound);
    }
  }

  private void nonAnimTitle(
      Player online, String message, String subMessage, CommandSender sender) {
    // Without a subtitle an empty string is sent, so only the title shows.
    if (!isNullOrEmpty(subMessage)) {
      String placeholderedMessage = plugin.color(plugin.setPlaceholders(online, message));
      String placeholderedSubMessage =
          plugin.color(plugin.setPlaceholders(online, subMessage));
      // Title and subtitle each get placeholders and colors for this player.
      plugin.getTitle().send(online, placeholderedMessage, placeholderedSubMessage);
    } else {
      String placeholderedMessage = plugin.color(plugin.setPlaceholders(online, message));
      plugin.getTitle().send(online, placeholderedMessage, "");
    }
    // Sent once per call, so once per player who receives the title.
    Messages.PREANNOUNCEMENT_SEND_SUCCESS.send(sender);
  }

  private void animTitle(Player online, String name) {
    List<String> titles =
        plugin.getPremadeConfiguration().getStringList("announcements." + name + ".titles");
    List<String> subTitles =
        plugin.getPremadeConfiguration().getStringList("announcements." + name + ".subtitles");
    AnimationHandler handler = plugin.getAnimationHandler();
    int refreshDelay = plugin.getPremadeConfiguration().getInt("announcements." + name + ".refresh-time");
    // With no subtitles configured, only the title lines are animated.
    if (!isNullOrEmpty(subTitles)) {
      // Title and subtitle lists advance together, one pair per frame.
      handler.fullTitle(online, titles, subTitles, refreshDelay);
    } else {
      // Only the title lines are animated, one per refreshDelay ticks.
      handler.title(online, titles, refreshDelay);
    }
  }

  private void nonAnimActionbar(Player online, String message, String name, CommandSender sender) {
    String placeholderedMessage = plugin.color(plugin.setPlaceholders(online, message));
    int stayTime = plugin.getPremadeConfiguration().getInt("announcements." + name + ".stay-time");
    // The stay time is passed through from the config unchanged.
    plugin.getActionbar().send(online, placeholderedMessage, stayTime);
    // Confirms once per player reached, as the title helper does.
    Messages.PREANNOUNCEMENT_SEND_SUCCESS.send(sender);
  }
}
