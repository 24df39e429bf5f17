/*
 * Reloads the plugin configuration for any sender holding the welviza.reload permission, player or
 * console. Success gets a config message, plus a sound for players. Any exception from the reload
 * is reported as its message in red instead of failing the command.
 */
package com.welviza.commands.tpa;

import com.welviza.WelviZa;
import com.welviza.utils.MessageUtils;
import com.welviza.utils.SoundUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Handles the /tpreload command: reloads the configuration; the console may run it too.
 */
public class TPReloadCommand implements CommandExecutor {

    private final WelviZa plugin;

    public TPReloadCommand(WelviZa plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!sender.hasPermission("welviza.reload")) {
            MessageUtils.sendConfigMessage(sender, "no-permission");
            return true;
        }

        try {
            plugin.reloadPluginConfig();
            // The success message sits inside the try after the reload, so a failed reload never
            // reports success.
            MessageUtils.sendConfigMessage(sender, "reload.success");
            // Sounds need a player, so the console gets only the text.
            if (sender instanceof Player player) {
                SoundUtils.playSuccessSound(player);
            }
        } catch (Exception e) {
            MessageUtils.send(sender, "<red>Error reloading configuration: " + e.getMessage());
        }
        return true;
    }
}
