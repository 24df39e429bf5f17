// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

    Logger getLogger();

    Server getServer();

    FileConfiguration getConfig();

    void saveDefaultConfig();

    void reloadConfig();

    void onEnable();

    void onDisable();
}
