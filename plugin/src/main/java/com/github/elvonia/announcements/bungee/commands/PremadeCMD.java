/*
 * Sends one premade announcement, chosen by name, to the online players. After the permission and
 * argument checks, execute walks the premade section and reads the matching entry's type,
 * permission and isAnimated keys. It branches on type, then on whether a permission restricts the
 * audience, then on animation. Animated entries hand their lists to the plugin's AnimationHandler
 * for each player. Static ones go straight to each AEPlayer, and static bossbars get a keyed bar
 * per player whose removal is scheduled through plugin.removeBossbar. Nothing is kept between
 * calls: every value is read from the premade config when the command runs.
 */
package com.github.elvonia.announcements.bungee.commands;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.bungee.bungeeutil.animated.AnimationHandler;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AEPlayer;
import com.github.elvonia.announcements.bungee.bungeeutil.player.AESender;
import com.github.elvonia.announcements.bungee.util.Messages;
import com.github.elvonia.announcements.core.DupeUtil;
import com.github.elvonia.bungee.bossbar.api.BarTitle;
import com.github.elvonia.bungee.bossbar.api.BossbarCreator;
import com.github.elvonia.bungee.bossbar.api.keyed.BarKey;
import com.github.elvonia.bungee.bossbar.api.keyed.KeyedBossbar;
import com.github.elvonia.bungee.bossbar.api.style.BarColor;
import com.github.elvonia.bungee.bossbar.api.style.BarStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

/**
 * Command /preannouncement (aliases preann, pann, pa, prea) sends one named pre-made announcement
 * from the premade config to online players. It takes exactly one argument; with none or more than
 * one it shows usage.
 */
public class PremadeCMD extends Command {

  /**
   * Source of the premade config, the proxy's player list and scheduler, the player wrappers and
   * the animation handler.
   */
  private AEBungee plugin;

  /**
   * The same node is given to Command here and checked again in execute; the four aliases all
   * reach the same execute method.
   */
  public PremadeCMD(AEBungee plugin) {
    super("preannouncement", "announcements.preannouncement.send",
        new String[]{"preann", "pann", "pa", "prea"});
    this.plugin = plugin;
  }

  @Override
  public void execute(CommandSender base, String[] args) {
    // The sender is wrapped once, so permission checks and replies go through AESender and
    // Messages.
    AESender sender = plugin.getAESender(base);
    if (sender.hasPermission("announcements.preannouncement.send")) {
      // Zero arguments and more than one both end in the usage message; only exactly one argument
      // reaches the lookup.
      if (args.length == 0) {
        Messages.PREANNOUNCEMENT_USAGE.send(sender);
        return;
      } else if (args.length == 1) {
        // List contains is case-sensitive, so the argument must match a configured name exactly to
        // get past this check, even though the loop below compares names ignoring case.
        if (!plugin.getPremadeSection("announcements").contains(args[0])) {
          // An unknown name sends only the not-found message, and no player is reached.
          Messages.PREANNOUNCEMENT_NOT_FOUND.send(sender);
          return;
        }
        // Every handled type ends with return, so only the first name matching the argument is
        // sent. A name whose type is none of ACTION_BAR, TITLE, CHAT or BOSSBAR falls through,
        // sends nothing and gives the sender no reply.
        for (String name : plugin.getPremadeSection("announcements")) {
          // These three keys are read for every entry the loop visits, before its name is
          // compared, so entries ahead of the match are read too.
          String type = plugin.getPremadeConfig().getString("announcements." + name + ".type");
          String permission = plugin.getPremadeConfig()
              .getString("announcements." + name + ".permission");
          boolean animated = plugin.getPremadeConfig()
              .getBoolean("announcements." + name + ".isAnimated");
          if (args[0].equalsIgnoreCase(name)) {
            // The type value is matched ignoring case, so "action_bar" and "Action_Bar" both
            // select this branch.
            if (type.equalsIgnoreCase("ACTION_BAR")) {
              String message = plugin.getPremadeConfig()
                  .getString("announcements." + name + ".message");
              // A permission value of "none", in any case, sends to every online player. Any other
              // value is used as a permission node that each player must hold.
              if (permission.equalsIgnoreCase("none")) {
                // Animated action bars use the "messages" list with refresh-time. Static ones use
                // the single "message" with stay-time.
                if (animated) {
                  // Animated action bars never use the single message; the whole list and
                  // refresh-time go to the handler for each player.
                  List<String> messages = plugin.getPremadeConfig()
                      .getStringList("announcements." + name + ".messages");
                  int refreshTime = plugin.getPremadeConfig()
                      .getInt("announcements." + name + ".refresh-time");
                  for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
                    AEPlayer player = plugin.getAEPlayer(online);
                    AnimationHandler animations = plugin.getAnimationHandler();
                    animations.actionBar(player, messages, refreshTime);
                  }
                } else {
                  for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
                    AEPlayer player = plugin.getAEPlayer(online);
                    // stay-time is read again for every player but has the same value each time;
                    // with stay-time 5, sendActionbar schedules sends at 0 to 4 seconds.
                    int staySecs = plugin.getPremadeConfig()
                        .getInt("announcements." + name + ".stay-time");
                    player.sendActionbar(plugin.color(message), staySecs);
                  }
                }
                // The success reply follows the loop whatever its size, so it is sent even when no
                // player is online.
                Messages.PREANNOUNCEMENT_SUCCESS_SEND.send(sender);
              } else {
                // The restricted branches mirror the unrestricted ones, with a hasPermission check
                // on the permission value added for each player.
                if (animated) {
                  List<String> messages = plugin.getPremadeConfig()
                      .getStringList("announcements." + name + ".messages");
                  int refreshTime = plugin.getPremadeConfig()
                      .getInt("announcements." + name + ".refresh-time");
                  for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
                    AEPlayer player = plugin.getAEPlayer(online);
                    // Players without the node are skipped silently, and the reply after the loop
                    // does not say how many received it.
                    if (player.hasPermission(permission)) {
                      AnimationHandler animations = plugin.getAnimationHandler();
                      animations.actionBar(player, messages, refreshTime);
                    }
                  }
                } else {
                  for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
                    AEPlayer player = plugin.getAEPlayer(online);
                    if (player.hasPermission(permission)) {
                      int staySecs = plugin.getPremadeConfig()
                          .getInt("announcements." + name + ".stay-time");
                      player.sendActionbar(plugin.color(message), staySecs);
                    }
                  }
                }
                Messages.PREANNOUNCEMENT_SUCCESS_SEND.send(sender);
              }
              // Returning here stops the loop at the first entry whose name matches.
              return;
            } else if (type.equalsIgnoreCase("TITLE")) {
              // The title and subtitle are read before the permission and animation branches, so
              // both static branches below can use them.
              String message = plugin.getPremadeConfig()
                  .getString("announcements." + name + ".title");
              String subMessage = plugin.getPremadeConfig()
                  .getString("announcements." + name + ".subtitle");
              // Static titles read the single title and subtitle. Animated ones read the titles
              // and subtitles lists plus refresh-time.
              if (permission.equalsIgnoreCase("none")) {
                if (animated) {
                  // Animated titles read the titles, subtitles and refresh-time keys; the single
                  // title and subtitle read above go unused here.
                  List<String> titles = plugin.getPremadeConfig()
                      .getStringList("announcements." + name + ".titles");
                  List<String> subTitles = plugin.getPremadeConfig()
                      .getStringList("announcements." + name + ".subtitles");
                  int refreshTime = plugin.getPremadeConfig()
                      .getInt("announcements." + name + ".refresh-time");
                  for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
                    AEPlayer player = plugin.getAEPlayer(online);
                    AnimationHandler handler = plugin.getAnimationHandler();
                    // An empty or missing subtitles list animates the titles alone.
                    if (!isNullOrEmpty(subTitles)) {
                      // Both lists and refresh-time go to fullTitle as read; how titles pair with
                      // subtitles is left to the handler.
                      handler.fullTitle(player, titles, subTitles, refreshTime);
                    } else {
                      handler.title(player, titles, refreshTime);
                    }
                  }
                  // The reply comes after every online player has been handed to the handler.
                  Messages.PREANNOUNCEMENT_SUCCESS_SEND.send(sender);
                } else {
                  for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
                    AEPlayer player = plugin.getAEPlayer(online);
                    // A blank or missing subtitle sends the title alone.
                    if (!isNullOrEmpty(subMessage)) {
                      // The title and subtitle are each coloured before sending.
                      player.sendFullTitle(plugin.color(message), plugin.color(subMessage));
                    } else {
                      player.sendTitle(plugin.color(message));
                    }
                  }
                  Messages.PREANNOUNCEMENT_SUCCESS_SEND.send(sender);
                }
              } else {
                if (animated) {
                  List<String> titles = plugin.getPremadeConfig()
                      .getStringList("announcements." + name + ".titles");
                  List<String> subTitles = plugin.getPremadeConfig()
                      .getStringList("announcements." + name + ".subtitles");
                  int refreshTime = plugin.getPremadeConfig()
                      .getInt("announcements." + name + ".refresh-time");
                  for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
                    AEPlayer player = plugin.getAEPlayer(online);
                    // The same choice between fullTitle and title as in the unrestricted branch,
                    // made only for players holding the node.
                    if (player.hasPermission(permission)) {
                      AnimationHandler handler = plugin.getAnimationHandler();
                      if (!isNullOrEmpty(subTitles)) {
                        handler.fullTitle(player, titles, subTitles, refreshTime);
                      } else {
                        handler.title(player, titles, refreshTime);
                      }
                    }
                  }
                  // The reply is sent whether or not any player held the node.
                  Messages.PREANNOUNCEMENT_SUCCESS_SEND.send(sender);
                } else {
                  for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
                    AEPlayer player = plugin.getAEPlayer(online);
                    if (player.hasPermission(permission)) {
                      if (!isNullOrEmpty(subMessage)) {
                        player
                            .sendFullTitle(plugin.color(message), plugin.color(subMessage));
                      } else {
                        player.sendTitle(plugin.color(message));
                      }
                    }
                  }
                  Messages.PREANNOUNCEMENT_SUCCESS_SEND.send(sender);
                }
              }
              return;
            } else if (type.equalsIgnoreCase("CHAT")) {
              // CHAT reads only the single message; isAnimated was read for this entry, but no
              // branch here uses it.
              String message = plugin.getPremadeConfig()
                  .getString("announcements." + name + ".message");
              // Unlike the other types, CHAT sends no success reply to the sender.
              if (permission.equalsIgnoreCase("none")) {
                // A message wrapped in braces is treated as raw JSON and sent after colouring.
                // Anything else is put into BROADCAST_FORMAT in place of %message%.
                if (message.startsWith("{") && message.endsWith("}")) {
                  for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
                    AEPlayer player = plugin.getAEPlayer(online);
                    // For example, a message {"text":"&aHi"} starts with { and ends with }, so it
                    // is coloured and sent as JSON, while "Hi {name}" fails the startsWith test
                    // and goes through BROADCAST_FORMAT.
                    player.sendJSONMessage(plugin.color(message));
                  }
                } else {
                  for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
                    AEPlayer player = plugin.getAEPlayer(online);
                    // The coloured message replaces %message% in the broadcast format, and the
                    // player gets the result through Messages.
                    Messages.BROADCAST_FORMAT
                        .send(player, "%message%", plugin.color(message));
                  }
                }
              } else {
                if (message.startsWith("{") && message.endsWith("}")) {
                  for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
                    AEPlayer player = plugin.getAEPlayer(online);
                    // The JSON test is made once on the message, and then each player holding the
                    // node gets the same coloured JSON.
                    if (player.hasPermission(permission)) {
                      player.sendJSONMessage(plugin.color(message));
                    }
                  }
                } else {
                  for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
                    AEPlayer player = plugin.getAEPlayer(online);
                    if (player.hasPermission(permission)) {
                      Messages.BROADCAST_FORMAT
                          .send(player, "%message%", plugin.color(message));
                    }
                  }
                }
              }
              return;
            } else if (type.equalsIgnoreCase("BOSSBAR")) {
              // Static bossbars use the single "title" with stay-time. Animated ones use the
              // "titles" list with refresh-time.
              String message = plugin.getPremadeConfig()
                  .getString("announcements." + name + ".title");
              // As with the other types, "none" in any case means no permission check for the
              // bossbar.
              if (permission.equalsIgnoreCase("none")) {
                if (animated) {
                  List<String> titles = plugin.getPremadeConfig()
                      .getStringList("announcements." + name + ".titles");
                  int refreshTime = plugin.getPremadeConfig()
                      .getInt("announcements." + name + ".refresh-time");
                  // In the animated branch, barStyle and barColor are read once before the loop;
                  // the static branch below reads them for each player.
                  String barStyle = plugin.getPremadeConfig()
                      .getString("announcements." + name + ".barStyle");
                  String barColor = plugin.getPremadeConfig()
                      .getString("announcements." + name + ".barColor");
                  // Health values are parsed once, before the loop, and every player's bar shares
                  // them.
                  List<Float> health = parseHealth(name);
                  for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
                    AEPlayer player = plugin.getAEPlayer(online);
                    // The six branches below cover every combination of set and unset style,
                    // colour and health, so each player gets exactly one bossBar call. For
                    // example, a set colour, an unset style and health [1.0, 0.5] take the first
                    // branch with that colour, SOLID and the health list, while an unset colour
                    // takes a PINK branch whatever health holds.
                    AnimationHandler handler = plugin.getAnimationHandler();
                    // An unset colour becomes PINK and an unset style becomes SOLID, and health is
                    // used only when a colour is set.
                    if (isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor) && !isNullOrEmpty(health)) {
                      // valueOf needs the config text to match an enum constant name exactly, case
                      // included; any other text throws IllegalArgumentException.
                      handler.bossBar(player, titles, health, refreshTime, BarColor.valueOf(barColor), BarStyle.SOLID);
                    } else if (!isNullOrEmpty(barStyle) && isNullOrEmpty(barColor)) {
                      handler.bossBar(player, titles, refreshTime, BarColor.PINK, BarStyle.valueOf(barStyle));
                    } else if (!isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor) && !isNullOrEmpty(health)) {
                      // With style, colour and health all set, all three are passed; the last
                      // branch below is the same call without health.
                      handler.bossBar(player, titles, health, refreshTime, BarColor.valueOf(barColor), BarStyle.valueOf(barStyle));
                    } else if (isNullOrEmpty(barStyle) && isNullOrEmpty(barColor)) {
                      handler.bossBar(player, titles, refreshTime, BarColor.PINK, BarStyle.SOLID);
                    } else if (isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor) && isNullOrEmpty(health)) {
                      handler.bossBar(player, titles, refreshTime, BarColor.valueOf(barColor), BarStyle.SOLID);
                    } else if (!isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor) && isNullOrEmpty(health)) {
                      handler.bossBar(player, titles, refreshTime, BarColor.valueOf(barColor), BarStyle.valueOf(barStyle));
                    }
                  }
                  // The success reply is sent once, after every online player has been given a
                  // bar.
                  Messages.PREANNOUNCEMENT_SUCCESS_SEND.send(sender);
                } else {
                  for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
                    AEPlayer player = plugin.getAEPlayer(online);
                    String barStyle = plugin.getPremadeConfig()
                        .getString("announcements." + name + ".barStyle");
                    String barColor = plugin.getPremadeConfig()
                        .getString("announcements." + name + ".barColor");
                    // Each player gets a fresh key, so each bar is scheduled for removal on its
                    // own timer, stay-time seconds after it is added.
                    BarKey nonAnimatedKey = new BarKey(plugin);
                    // The bar's title is the coloured single title, and each player's bar is a
                    // separate object under its own key.
                    KeyedBossbar bossbar = BossbarCreator.createBossbar(nonAnimatedKey, new BarTitle(plugin.color(message)));
                    // When barStyle or barColor is unset, the bar keeps the default that
                    // BossbarCreator gives it.
                    if (isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor)) {
                      // valueOf needs an exact constant name here too; with both keys unset, no
                      // setter runs.
                      bossbar.setColor(BarColor.valueOf(barColor));
                    } else if (!isNullOrEmpty(barStyle) && isNullOrEmpty(barColor)) {
                      bossbar.setStyle(BarStyle.valueOf(barStyle));
                    } else if (!isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor)) {
                      bossbar.setColor(BarColor.valueOf(barColor));
                      bossbar.setStyle(BarStyle.valueOf(barStyle));
                    }
                    // The player is added before the removal is scheduled, so the bar shows from
                    // now until the scheduled task runs.
                    player.addToBossBar(bossbar);
                    int stayTime = plugin.getPremadeConfig()
                        .getInt("announcements." + name + ".stay-time");
                    // The task captures this player's key; with stay-time 10, removeBossbar for
                    // that key runs ten seconds after this line, apart from the other players'
                    // bars.
                    plugin.getProxy().getScheduler().schedule(plugin, () -> plugin.removeBossbar(nonAnimatedKey), stayTime, TimeUnit.SECONDS);
                  }
                  Messages.PREANNOUNCEMENT_SUCCESS_SEND.send(sender);
                }
              } else {
                // Animated restricted bossbars read the same keys as the unrestricted ones.
                if (animated) {
                  List<String> titles = plugin.getPremadeConfig()
                      .getStringList("announcements." + name + ".titles");
                  int refreshTime = plugin.getPremadeConfig()
                      .getInt("announcements." + name + ".refresh-time");
                  String barStyle = plugin.getPremadeConfig()
                      .getString("announcements." + name + ".barStyle");
                  String barColor = plugin.getPremadeConfig()
                      .getString("announcements." + name + ".barColor");
                  // Parsed once before the loop, as in the unrestricted branch, even when no
                  // player holds the node.
                  List<Float> health = parseHealth(name);
                  for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
                    AEPlayer player = plugin.getAEPlayer(online);
                    // Only players holding the node get a bar; the others get no bossBar call.
                    if (player.hasPermission(permission)) {
                      AnimationHandler handler = plugin.getAnimationHandler();
                      // These are the same combinations as the unrestricted branch.
                      if (isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor) && !isNullOrEmpty(health)) {
                        handler.bossBar(player, titles, health, refreshTime, BarColor.valueOf(barColor), BarStyle.SOLID);
                      } else if (!isNullOrEmpty(barStyle) && isNullOrEmpty(barColor)) {
                        handler.bossBar(player, titles, refreshTime, BarColor.PINK, BarStyle.valueOf(barStyle));
                      } else if (!isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor) && !isNullOrEmpty(health)) {
                        handler.bossBar(player, titles, health, refreshTime, BarColor.valueOf(barColor), BarStyle.valueOf(barStyle));
                      } else if (isNullOrEmpty(barStyle) && isNullOrEmpty(barColor)) {
                        handler.bossBar(player, titles, refreshTime, BarColor.PINK, BarStyle.SOLID);
                      } else if (isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor) && isNullOrEmpty(health)) {
                        handler.bossBar(player, titles, refreshTime, BarColor.valueOf(barColor), BarStyle.SOLID);
                      } else if (!isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor) && isNullOrEmpty(health)) {
                        handler.bossBar(player, titles, refreshTime, BarColor.valueOf(barColor), BarStyle.valueOf(barStyle));
                      }
                    }
                  }
                  // The reply is sent after the loop, whether or not any player held the node.
                  Messages.PREANNOUNCEMENT_SUCCESS_SEND.send(sender);
                } else {
                  for (ProxiedPlayer online : plugin.getProxy().getPlayers()) {
                    AEPlayer player = plugin.getAEPlayer(online);
                    if (player.hasPermission(permission)) {
                      String barStyle = plugin.getPremadeConfig()
                          .getString("announcements." + name + ".barStyle");
                      String barColor = plugin.getPremadeConfig()
                          .getString("announcements." + name + ".barColor");
                      // Each permitted player gets their own key, as in the unrestricted static
                      // branch.
                      BarKey nonAnimKey = new BarKey(plugin);
                      KeyedBossbar bossbar = BossbarCreator.createBossbar(nonAnimKey, new BarTitle(plugin.color(message)));
                      if (isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor)) {
                        bossbar.setColor(BarColor.valueOf(barColor));
                      } else if (!isNullOrEmpty(barStyle) && isNullOrEmpty(barColor)) {
                        bossbar.setStyle(BarStyle.valueOf(barStyle));
                      } else if (!isNullOrEmpty(barStyle) && !isNullOrEmpty(barColor)) {
                        bossbar.setColor(BarColor.valueOf(barColor));
                        bossbar.setStyle(BarStyle.valueOf(barStyle));
                      }
                      player.addToBossBar(bossbar);
                      int stayTime = plugin.getPremadeConfig().getInt("announcements." + name + ".stay-time");
                      // Removal is scheduled only for players who got a bar, stay-time seconds
                      // after it is added.
                      plugin.getProxy().getScheduler().schedule(plugin, () -> plugin.removeBossbar(nonAnimKey), stayTime, TimeUnit.SECONDS);
                    }
                  }
                  Messages.PREANNOUNCEMENT_SUCCESS_SEND.send(sender);
                }
              }
            }
          }
        }
      } else {
        // More than one argument, such as two words of a name containing a space, gets the usage
        // message, so a name must be a single argument.
        Messages.PREANNOUNCEMENT_USAGE.send(sender);
        return;
      }
    } else {
      // Senders without the node get the no-permission message and nothing else happens.
      Messages.NO_PERMISSION.send(sender);
      return;
    }
  }

  /**
   * The two overloads share one name, so the same test reads alike for config strings and lists;
   * both delegate to DupeUtil.
   */
  private boolean isNullOrEmpty(String toTest) {
    return DupeUtil.isNullOrEmpty(toTest);
  }

  private <T> boolean isNullOrEmpty(List<T> test) {
    return DupeUtil.isNullOrEmpty(test);
  }

  /**
   * Reads health-change as strings and parses each one as a float. An entry that doesn't parse is
   * dropped after its stack trace is printed, so ["1.0", "x", "0.5"] gives [1.0, 0.5], and the
   * list can end up shorter than the titles.
   */
  private List<Float> parseHealth(String key) {
    // Parsed values are collected in config order, which is the order the handler receives them.
    List<Float> health = new ArrayList<>();
    List<String> floatsInStrings = plugin.getPremadeConfig().getStringList("announcements." + key + ".health-change");
    for (String text : floatsInStrings) {
      try {
        // Float.parseFloat ignores surrounding whitespace, so " 0.5 " parses as 0.5.
        health.add(Float.parseFloat(text));
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    // When no entry parses, the list is empty, and the bossbar branches then choose the calls that
    // take no health.
    return health;
  }

}
