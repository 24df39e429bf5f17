/*
 * Flips a player's incoming-request setting in the TPA manager and names the resulting state; a
 * console sender is refused before the manager is touched.
 */
package com.welviza.commands.tpa;

import com.welviza.WelviZa;
import com.welviza.utils.MessageUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Handles the /tpatoggle command: turns incoming TPA requests off and on.
 */
public class TPAToggleCommand implements CommandExecutor {

    private final WelviZa plugin;

    public TPAToggleCommand(WelviZa plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        // toggle returns the state after the flip: true picks the on message, false the off
        // message.
        boolean enabled = plugin.getTpaManager().toggle(player);
        MessageUtils.sendConfigMessage(player, enabled ? "tpa.toggle-on" : "tpa.toggle-off");
        return true;
    }
}
