package com.github.elvonia.announcements.bungee.bungeeutil;

import com.github.elvonia.announcements.bungee.AEBungee;
import com.github.elvonia.announcements.other.updater.UpdateSite;

import java.io.File;
import java.io.IOException;

/**
 * Announcements need the BungeeBossbarAPI plugin. When the proxy has none, this downloads it into
 * the plugins folder, and the plugin stays disabled until the proxy restarts and loads it.
 */
public class BBAPIDownloader {

  private static final String DEFAULT_URL =
      "https://github.com/elvonia/BungeeBossbarAPI/releases/latest/download/BungeeBossbarAPI.jar";

  private final AEBungee plugin;
  private boolean disabled;

  public BBAPIDownloader(AEBungee plugin) {
    this.plugin = plugin;
  }

  /**
   * The download address is the system property announcements.bbapi-url.
   */
  public void setupBBAPI() throws IOException {
    if (plugin.getProxy().getPluginManager().getPlugin("BungeeBossbarAPI") != null) {
      return;
    }
    disabled = true;
    File target = new File(plugin.getProxy().getPluginsFolder(), "BungeeBossbarAPI.jar");
    UpdateSite.download(System.getProperty("announcements.bbapi-url", DEFAULT_URL), target);
    plugin.getLogger().warning("BungeeBossbarAPI was missing and has been downloaded to " + target
        + ". Restart the proxy to use announcements.");
  }

  public boolean isDisabled() {
    return disabled;
  }
}
