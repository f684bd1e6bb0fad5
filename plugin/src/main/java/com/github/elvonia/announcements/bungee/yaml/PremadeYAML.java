/*
 * Keeps premade-announcements.yml in the data folder. It copies the bundled bungeePremade.yml
 * there on first use and then loads it. reloadPremade can be called again to pick up edits. A
 * failed read keeps the previous configuration, which is null before the first successful load.
 */
package com.github.elvonia.announcements.bungee.yaml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * The proxy's premade announcements. The bundled file is copied only when absent, so edits survive
 * restarts.
 */
public class PremadeYAML {
   private final File file;
   private Configuration configuration;

   public PremadeYAML(File dataFolder) {
      this.file = new File(dataFolder, "premade-announcements.yml");
      if (!this.file.exists()) {
         this.file.getParentFile().mkdirs();
         try (InputStream in = this.getClass().getClassLoader().getResourceAsStream("bungeePremade.yml")) {
            // No replace option is needed because the file was just found absent.
            Files.copy(in, this.file.toPath());
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
      this.reloadPremade();
   }

   public void reloadPremade() {
      try {
         this.configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(this.file);
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public Configuration getPremade() {
      return this.configuration;
   }
}
