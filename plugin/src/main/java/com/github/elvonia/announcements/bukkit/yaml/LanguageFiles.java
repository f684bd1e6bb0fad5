/*
 * Keeps one language file for the configured locale in the plugin's lang folder. The constructor
 * reads the locale, records it under language in the plugin's data store, copies the bundled
 * messages file if none exists, and loads it. Then it deletes every listed language file that does
 * not match that recorded value, so setup must run before the cleanup.
 */
package com.github.elvonia.announcements.bukkit.yaml;

import com.github.elvonia.announcements.bukkit.AEBukkit;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageFiles {
   private File file;
   private FileConfiguration configuration;
   private AEBukkit plugin;

   public LanguageFiles(AEBukkit main) {
      this.plugin = main;
      this.setupLanguageFiles();
      this.deleteOldLanguageFile();
   }

   private void setupLanguageFiles() {
      // Lowercased so the file name and resource lookup are lowercase, e.g. DE gives
      // messages_de.yml.
      String locale = this.plugin.getConfig().getString("locale").toLowerCase();
      this.plugin.getData().getData().set("language", locale);
      this.plugin.getData().saveData();
      this.file = new File(this.plugin.getDataFolder() + File.separator + "lang" + File.separator,
         "messages_" + locale + ".yml");
      if (!this.file.exists()) {
         if (!this.file.getParentFile().exists()) {
            this.file.getParentFile().mkdirs();
         }

         try (InputStream in = this.getClass().getResourceAsStream("/messages_" + locale + ".yml")) {
            Files.copy(in, this.file.getAbsoluteFile().toPath());
         } catch (Exception e) {
            this.plugin.getLogger().log(Level.SEVERE,
               "An error occurred while copying language file. Error message: "
                  + e.getMessage(), e);
         }
      }

      this.configuration = YamlConfiguration.loadConfiguration(this.file);
   }

   private void deleteOldLanguageFile() {
      String[] allLanguages = new String[]{"en", "bg", "de", "it", "nl", "ro", "se", "vi"};

      for (String lang : allLanguages) {
         // With locale de, messages_en.yml and the six other listed files are deleted if present;
         // a locale outside the list deletes all eight.
         if (!this.plugin.getData().getData().getString("language").equalsIgnoreCase(lang)) {
            File oldLang = new File(this.plugin.getDataFolder() + File.separator + "lang" + File.separator,
               "messages_" + lang + ".yml");
            if (oldLang.exists()) {
               oldLang.delete();
            }
         }
      }
   }

   /**
    * Rereads the current file; only if it has vanished does setup run again, rereading the locale
    * from config, copying the file and loading it once more.
    */
   public void reloadLanguage() {
      this.configuration = YamlConfiguration.loadConfiguration(this.file);
      if (!this.file.exists()) {
         this.setupLanguageFiles();
      }

   }

   public FileConfiguration getLanguageConfig() {
      return this.configuration;
   }
}
