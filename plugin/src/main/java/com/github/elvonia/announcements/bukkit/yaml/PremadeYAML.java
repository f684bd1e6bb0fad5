/*
 * Loads premade-announcements.yml from the given data folder, first copying the version bundled in
 * the jar if the file is absent. The loaded configuration is kept for getPre and replaced by
 * reloadPre.
 */
package com.github.elvonia.announcements.bukkit.yaml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PremadeYAML {
   private File file;
   private FileConfiguration configuration;

   public PremadeYAML(File dataFolder) {
      this.file = new File(dataFolder, File.separator + "premade-announcements.yml");
      if (!this.file.exists()) {
         if (!this.file.getParentFile().exists()) {
            this.file.getParentFile().mkdirs();
         }

         try (InputStream in = this.getClass().getClassLoader().getResourceAsStream("premade-announcements.yml")) {
            Files.copy(in, this.file.getAbsoluteFile().toPath());
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      this.configuration = YamlConfiguration.loadConfiguration(this.file);
   }

   /**
    * Rereads the file from disk without copying the bundled file again, so a file deleted after
    * construction is not restored here.
    */
   public void reloadPre() {
      this.configuration = YamlConfiguration.loadConfiguration(this.file);
   }

   public FileConfiguration getPre() {
      return this.configuration;
   }
}
