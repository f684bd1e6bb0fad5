package com.github.elvonia.announcements.bukkit.nms;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Reaches the server internals of the running version by reflection. The version is the last part
 * of the server class's package, for example "v1_13_R2" from org.bukkit.craftbukkit.v1_13_R2.
 */
public final class NMSManager {

   private NMSManager() {
   }

   public static String getNMSVersion() {
      return Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
   }

   public static Class<?> getNMSClass(String name) throws ClassNotFoundException {
      return Class.forName("net.minecraft.server." + getNMSVersion() + "." + name);
   }

   public static Class<?> getBukkitClass(String name) throws ClassNotFoundException {
      return Class.forName("org.bukkit.craftbukkit." + getNMSVersion() + "." + name);
   }

   /**
    * The player's handle holds the connection that packets are sent through.
    */
   public static Object getPlayerConnection(Player player)
      throws NoSuchMethodException, NoSuchFieldException, IllegalAccessException, InvocationTargetException {
      Object handle = player.getClass().getMethod("getHandle").invoke(player);
      return handle.getClass().getField("playerConnection").get(handle);
   }

   /**
    * The minor version, for example 13 from "v1_13_R2".
    */
   private static int getMinorVersion() {
      return Integer.parseInt(getNMSVersion().split("_")[1]);
   }

   public static boolean isUnder1_12() {
      return getMinorVersion() < 12;
   }

   public static boolean is1_12() {
      return getMinorVersion() == 12;
   }

   public static boolean isUnder1_13() {
      return getMinorVersion() < 13;
   }

   public static boolean is1_13() {
      return getMinorVersion() == 13;
   }

   public static boolean is1_14() {
      return getMinorVersion() == 14;
   }
}
