/*
 * Shows a player a written book built from a list of page strings, using reflection on server
 * internals. open swaps a freshly built book into the player's held hotbar slot, builds a custom
 * payload packet whose form depends on the server version, and sends it through the player's
 * connection; the earlier item returns to the slot when open finishes. book assembles the item's
 * NBT: a fixed title and author plus one string tag per page after placeholder and color
 * processing.
 */
package com.github.elvonia.announcements.bukkit.nms;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class BookSender {
   /**
    * Set by each open call and read by book for placeholder and color handling, so book relies on
    * open having stored it first.
    */
   private AEBukkit plugin;

   public void open(Player p, List<String> pages, AEBukkit main) {
      this.plugin = main;

      PlayerInventory inv = p.getInventory();
      int slot = inv.getHeldItemSlot();
      // Saved before the swap so the finally block can put it back whatever happens in between.
      ItemStack old = inv.getItem(slot);
      ByteBuf byteBuf;
      Class<?> customPayload;
      Class<?> packetDataSerializer;
      try {
         inv.setItem(slot, this.book(pages, p));
         byteBuf = Unpooled.buffer(256);
         // setByte writes at index 0 without moving the writer index, so writerIndex(1) is what
         // makes that single zero byte the readable payload; without it the serializer would wrap
         // an empty buffer.
         byteBuf.setByte(0, 0);
         byteBuf.writerIndex(1);

         customPayload = NMSManager.getNMSClass("PacketPlayOutCustomPayload");
         packetDataSerializer = NMSManager.getNMSClass("PacketDataSerializer");
         // Below 1.13 the payload is addressed by a string channel name, while 1.13 and 1.14 wrap
         // a namespaced key in a MinecraftKey; on a version matching neither branch no packet is
         // built, and only the item swap and restore happen.
         if (NMSManager.isUnder1_13()) {
            Constructor packetConstructor = customPayload.getDeclaredConstructor(new Class[]{String.class,
               packetDataSerializer});
            packetConstructor.setAccessible(true);

            Constructor dataSerConstructor = packetDataSerializer.getConstructor(new Class[]{ByteBuf.class});
            dataSerConstructor.setAccessible(true);

            Object packet = packetConstructor.newInstance(new Object[]{"MC|BOpen",
               dataSerConstructor.newInstance(new Object[]{byteBuf})});

            Method sendPacket = NMSManager.getPlayerConnection(p).getClass().
               getDeclaredMethod("sendPacket", new Class[]{NMSManager.getNMSClass("Packet")});
            sendPacket.setAccessible(true);
            sendPacket.invoke(NMSManager.getPlayerConnection(p), new Object[]{packet});
         } else if (NMSManager.is1_13() || NMSManager.is1_14()) {
            Class<?> minecraftKeyClass = NMSManager.getNMSClass("MinecraftKey");
            Constructor packetConstructor = customPayload.getDeclaredConstructor(new Class<?>[]{minecraftKeyClass,
               packetDataSerializer});
            packetConstructor.setAccessible(true);

            Constructor dataSerConstructor = packetDataSerializer.getDeclaredConstructor(new Class<?>[]{ByteBuf.class});
            dataSerConstructor.setAccessible(true);

            Constructor keyConstructor = minecraftKeyClass.getDeclaredConstructor(new Class<?>[]{String.class});
            keyConstructor.setAccessible(true);

            Object packet = packetConstructor.newInstance(new Object[]{keyConstructor.newInstance(new
               Object[]{"minecraft:book_open"}), dataSerConstructor.newInstance(new Object[]{byteBuf})});

            Method sendPacket = NMSManager.getPlayerConnection(p).getClass().
               getDeclaredMethod("sendPacket", new Class[]{NMSManager.getNMSClass("Packet")});
            sendPacket.setAccessible(true);
            sendPacket.invoke(NMSManager.getPlayerConnection(p), new Object[]{packet});
         }
      } catch (InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException | NoSuchFieldException e) {
         e.printStackTrace();
      } finally {
         // Puts the original held item back once the packet has gone out, or when a step failed.
         inv.setItem(slot, old);
      }
   }

   /**
    * Builds the book as an internal item stack so its NBT tag can be set through reflection, then
    * converts it back to a Bukkit ItemStack. Reflection exceptions go up to open, which catches
    * them.
    */
   private ItemStack book(List<String> pages, Player player) throws InstantiationException, InvocationTargetException, NoSuchMethodException, IllegalAccessException, ClassNotFoundException {
      ItemStack normalItem = new ItemStack(Material.WRITTEN_BOOK, 1);
      Class<?> craftItemStack = NMSManager.getBukkitClass("inventory.CraftItemStack");
      Method asNMSCopy = craftItemStack.getDeclaredMethod("asNMSCopy", new Class[]{ItemStack.class});
      asNMSCopy.setAccessible(true);
      // asNMSCopy and asBukkitCopy are static, so invoke ignores the class object passed as its
      // receiver.
      Object nmsItemStack = asNMSCopy.invoke(craftItemStack, new Object[]{normalItem});
      Class<?> nmsItemStackClass = nmsItemStack.getClass();
      Class<?> nbtTagCompound = NMSManager.getNMSClass("NBTTagCompound");
      Object compoundObject = nbtTagCompound.newInstance();
      Class<?> usableCompoundClass = compoundObject.getClass();
      Method setString = usableCompoundClass.getDeclaredMethod("setString", new Class[]{String.class,
         String.class});
      setString.setAccessible(true);
      setString.invoke(compoundObject, new Object[]{"title", "Book from the server"});
      setString.invoke(compoundObject, new Object[]{"author", "Server"});
      Class<?> nbtTagList = NMSManager.getNMSClass("NBTTagList");
      Object nbtTagListObject = nbtTagList.newInstance();
      Class<?> usableNBTTagList = nbtTagListObject.getClass();
      for (String page : pages) {
         Method add = usableNBTTagList.getDeclaredMethod("add", NMSManager.getNMSClass("NBTBase"));
         add.setAccessible(true);
         Class<?> nbtTagString = NMSManager.getNMSClass("NBTTagString");
         Constructor nbtTagSC = nbtTagString.getDeclaredConstructor(String.class);
         nbtTagSC.setAccessible(true);
         // Each page goes through setPlaceholders, then color, then %nl% becomes a newline and
         // %player% the player's name. For a player named Steve and a page the two plugin calls
         // leave unchanged, "Hi %player%%nl%Bye" becomes "Hi Steve", a line break, then "Bye".
         add.invoke(nbtTagListObject,
            nbtTagSC.newInstance(this.plugin.color(this.plugin.setPlaceholders(player, page)).replace("%nl%",
               "\n").replace("%player%", player.getName())));
      }
      Method set = usableCompoundClass.getDeclaredMethod("set", String.class, NMSManager.getNMSClass("NBTBase"));
      set.setAccessible(true);
      set.invoke(compoundObject, "pages", nbtTagListObject);
      Method setTag = nmsItemStackClass.getDeclaredMethod("setTag", nbtTagCompound);
      setTag.setAccessible(true);
      setTag.invoke(nmsItemStack, compoundObject);
      Method asBukkitCopy = craftItemStack.getDeclaredMethod("asBukkitCopy", NMSManager.getNMSClass("ItemStack"));
      asBukkitCopy.setAccessible(true);
      return (ItemStack) asBukkitCopy.invoke(craftItemStack, nmsItemStack);
   }
}
