/*
 * Picks the language file from config.yml's locale, lowercased, so "EN" reads
 * lang/messages_en.yml. It copies the matching bundled resource there when the file is absent and
 * then loads it. Errors are only logged. If loading fails, the field keeps its initial empty
 * Configuration, so getLanguageConfig returns that empty Configuration.
 */
package com.github.elvonia.announcements.bungee.yaml;

import com.github.elvonia.announcements.bungee.AEBungee;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Level;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * The proxy's language file, lang/messages_<locale>.yml for the locale in config.yml. The bundled
 * file is copied only when absent, so edits are kept.
 */
public class LanguageFiles {
   private Configuration configuration = new Configuration();

   public LanguageFiles(AEBungee plugin) {
      String locale = plugin.getConfig().getString("locale").toLowerCase();
      File file = new File(plugin.getDataFolder(), "lang" + File.separator + "messages_" + locale + ".yml");
      if (!file.exists()) {
         file.getParentFile().mkdirs();
         // Catching every Exception also covers a locale with no bundled file, where the stream is
         // null and the copy throws.
         try (InputStream in = plugin.getResourceAsStream("messages_" + locale + ".yml")) {
            Files.copy(in, file.toPath());
         } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "An error occurred while copying language file. Error message: "
               + e.getMessage(), e);
         }
      }
      // This still runs after a failed copy; the absent file then fails to load and the empty
      // configuration is kept.
      try {
         this.configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
      } catch (IOException e) {
         plugin.getLogger().log(Level.SEVERE, "Could not read " + file, e);
      }
   }

   public Configuration getLanguageConfig() {
      return this.configuration;
   }
}
