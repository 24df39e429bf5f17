/*
 * Accepts a TPA request for the player who received it. The TPA manager picks the newest incoming
 * request and acceptRequest handles it, so with several pending only the latest is answered. No
 * pending request gives the no-requests message, and console senders are refused.
 */
package com.welviza.commands.tpa;

import com.welviza.WelviZa;
import com.welviza.models.TPARequest;
import com.welviza.utils.MessageUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Handles the /tpaccept command: accepts the newest valid incoming request.
 */
public class TPAcceptCommand implements CommandExecutor {

    private final WelviZa plugin;

    public TPAcceptCommand(WelviZa plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        TPARequest request = plugin.getTpaManager().getLatestIncomingRequest(player);
        if (request == null) {
            MessageUtils.sendConfigMessage(player, "tpa.no-requests");
            return true;
        }

        // The same acceptRequest call is reached by TPACommand's auto-accept, so both paths handle
        // a request alike.
        plugin.getTpaManager().acceptRequest(request);
        return true;
    }
}
