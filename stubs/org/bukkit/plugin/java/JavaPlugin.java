// Stand-in for the Bukkit API, not the real one.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
    private YamlConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        return Logger.getLogger(getServer().getPluginName());
    }

    /** plugins/NAME/config.yml under the server's folder, read once. */
    public YamlConfiguration getConfig() {
        // Reads only the file in the plug-in folder, while Bukkit also applies defaults from the
        // jar's config.yml.
        if (config == null) config = new YamlConfiguration(new File(getServer().getPluginFolder(), "config.yml"));
        return config;
    }

    public void saveConfig() {
        getConfig().save();
    }
}
