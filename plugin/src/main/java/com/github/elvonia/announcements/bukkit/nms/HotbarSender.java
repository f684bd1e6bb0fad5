/*
 * Repeats a message to a player once a second for a given number of runs. Below 1.12, send
 * prepares a chat packet and the connection's sendPacket method by reflection and stores both in
 * fields. An anonymous Runnable then registers itself as a repeating task. Each run sends that
 * packet, or on 1.12 and 1.13 uses the Spigot ACTION_BAR API.
 */
package com.github.elvonia.announcements.bukkit.nms;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class HotbarSender {
   private AEBukkit plugin;
   private Method sendPacket;
   private Object packet;

   public HotbarSender(AEBukkit plugin) {
      this.plugin = plugin;
   }

   public void send(Player player, String message, int staySecs) {
      try {
         if (NMSManager.isUnder1_12()) {
            Class<?> packetClass = NMSManager.getNMSClass("PacketPlayOutChat");
            Class<?> baseComponent = NMSManager.getNMSClass("IChatBaseComponent");
            Constructor packetConstructor = packetClass.getConstructor(new Class[]{baseComponent, byte.class});
            packetConstructor.setAccessible(true);
            Class<?> chatSerializer = baseComponent.getClasses()[0];
            Method serialize = chatSerializer.getDeclaredMethod("a", String.class);
            serialize.setAccessible(true);
            // Backslashes are escaped before quotes so the backslashes added for quotes are not
            // doubled again; a"b becomes the JSON {"text":"a\"b"}.
            String escaped = message.replace("\\", "\\\\").replace("\"", "\\\"");
            Object component = serialize.invoke(chatSerializer,
               "{\"text\":\"" + escaped + "\"}");
            // The packet and sendPacket fields are shared by every send on this instance and
            // overwritten here; only the packet is copied into each task.
            this.packet = packetConstructor.newInstance(component, (byte) 2);
            this.sendPacket = NMSManager.getPlayerConnection(player).getClass().
               getDeclaredMethod("sendPacket", NMSManager.getNMSClass("Packet"));
            this.sendPacket.setAccessible(true);
         }

         // The runnable schedules itself every second on creation and cancels after staySecs runs
         new Runnable() {
            // With a delay of 0 and a period of 20 ticks, staySecs 5 makes the first five runs
            // send and raise time to 5, and the sixth run cancels. staySecs 0 cancels on the first
            // run without sending anything.
            BukkitTask task = HotbarSender.this.plugin.getServer().getScheduler().
               runTaskTimer(HotbarSender.this.plugin, this, 0L, 20L);
            int time = 0;
            // Each message keeps its own packet, so a later send does not change what this one shows.
            final Object packet = HotbarSender.this.packet;

            public void run() {
               if (this.time == staySecs) {
                  this.task.cancel();
               } else {
                  ++this.time;
                  if (NMSManager.isUnder1_12()) {
                     try {
                        HotbarSender.this.sendPacket.
                           invoke(NMSManager.getPlayerConnection(player), this.packet);
                     } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException |
                        NoSuchFieldException e) {
                        e.printStackTrace();
                     }
                  }

                  if (NMSManager.is1_13() || NMSManager.is1_12()) {
                     player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                        TextComponent.fromLegacyText(message));
                  }

               }
            }
         };
      } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException
         | IllegalAccessException | InstantiationException e) {
         e.printStackTrace();
      }
   }

   /**
    * Uses the default of five sending runs.
    */
   public void send(Player player, String message) {
      this.send(player, message, 5);
   }
}
