/*
 * Lets a player withdraw a TPA request they sent. The TPA manager picks the newest outgoing
 * request, and cancelRequest runs only when one exists. A player who has sent none gets the
 * no-sent-requests message, and a console sender is refused before any lookup.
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
 * Handles the /tpacancel command: cancels the newest valid outgoing request.
 */
public class TPACancelCommand implements CommandExecutor {

    private final WelviZa plugin;

    public TPACancelCommand(WelviZa plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        TPARequest request = plugin.getTpaManager().getLatestOutgoingRequest(player);
        if (request == null) {
            MessageUtils.sendConfigMessage(player, "tpa.no-sent-requests");
            return true;
        }

        // Unlike the empty case, this command sends no message of its own once the request is
        // cancelled.
        plugin.getTpaManager().cancelRequest(request);
        return true;
    }
}
