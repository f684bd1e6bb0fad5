/*
 * Holds one YAML configuration in memory, backed by a single file: getData exposes it, saveData
 * writes it back and reloadData replaces it from disk.
 */
package com.github.elvonia.announcements.bukkit.yaml;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The plugin's own data, kept in data.yml in the data folder, which is made when absent.
 */
public class DataYAML {
   private final File file;
   private FileConfiguration configuration;

   public DataYAML(File dataFolder) {
      this.file = new File(dataFolder, "data.yml");
      if (!this.file.exists()) {
         this.file.getParentFile().mkdirs();
         try {
            this.file.createNewFile();
         } catch (IOException e) {
            // A failed create is only printed, and loading still runs.
            e.printStackTrace();
         }
      }
      this.configuration = YamlConfiguration.loadConfiguration(this.file);
   }

   public FileConfiguration getData() {
      return this.configuration;
   }

   public void saveData() {
      try {
         this.configuration.save(this.file);
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public void reloadData() {
      // Unsaved edits are discarded, and references returned by getData before this call keep the
      // old object.
      this.configuration = YamlConfiguration.loadConfiguration(this.file);
   }
}
