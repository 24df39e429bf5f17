/*
 * Flips a player's TPA auto-accept setting through the TPA manager and reports the new state; a
 * console sender gets a plain refusal and no manager call.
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
 * Handles the /tpaauto command: turns auto-accept of TPA requests on and off.
 */
public class TPAAutoCommand implements CommandExecutor {

    private final WelviZa plugin;

    public TPAAutoCommand(WelviZa plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        // toggleAutoAccept returns the state after the flip, so true selects the on message and
        // false the off message.
        boolean enabled = plugin.getTpaManager().toggleAutoAccept(player);
        MessageUtils.sendConfigMessage(player, enabled ? "tpa.auto-on" : "tpa.auto-off");
        return true;
    }
}
