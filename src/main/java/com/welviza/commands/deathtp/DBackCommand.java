/*
 * Teleports a player back to where they last died when they run /dback. Checks run in a fixed
 * order: the sender must be a player, must hold welviza.deathtp, and DeathTPManager must have a
 * death location whose world is still loaded. Only then is the teleport handed to the manager.
 */
package com.welviza.commands.deathtp;

import com.welviza.WelviZa;
import com.welviza.managers.DeathTPManager;
import com.welviza.utils.MessageUtils;
import com.welviza.utils.SoundUtils;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Handles the /dback command for teleporting back to death location.
 */
public class DBackCommand implements CommandExecutor {

    private final WelviZa plugin;

    public DBackCommand(WelviZa plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        if (!player.hasPermission("welviza.deathtp")) {
            MessageUtils.sendConfigMessage(player, "no-permission");
            return true;
        }

        DeathTPManager deathTPManager = plugin.getDeathTPManager();

        // Check if player has a death location
        if (!deathTPManager.hasDeathLocation(player)) {
            MessageUtils.sendConfigMessage(player, "deathtp.no-death");
            SoundUtils.playErrorSound(player);
            return true;
        }

        // The stored location is checked again because an entry can still be null or point to a
        // world that is no longer loaded. Both cases get the same no-death message and error sound
        // as having no entry at all.
        Location deathLocation = deathTPManager.getDeathLocation(player);
        if (deathLocation == null || deathLocation.getWorld() == null) {
            MessageUtils.sendConfigMessage(player, "deathtp.no-death");
            SoundUtils.playErrorSound(player);
            return true;
        }

        // Teleport to the death location
        deathTPManager.teleportToDeathLocation(player);
        // Every path returns true, so Bukkit never prints the command's usage text.
        return true;
    }
}
