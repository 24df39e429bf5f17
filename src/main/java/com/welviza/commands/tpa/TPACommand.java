/*
 * Sends a TPA request to a named player. With no argument it opens page 0 of the TPA menu when the
 * GUI is enabled, and prints usage otherwise. The named case runs its checks in a fixed order:
 * target online, not the sender, target accepting requests, no duplicate request, sender off
 * cooldown. The first failure ends the command with its config message. Only when all pass is the
 * request created, both players told, the request sound played, the cooldown started and
 * auto-accept applied. The tab completer suggests the other online players' names.
 */
package com.welviza.commands.tpa;

import com.welviza.WelviZa;
import com.welviza.managers.CooldownManager;
import com.welviza.managers.TPAManager;
import com.welviza.models.TPARequest;
import com.welviza.utils.MessageUtils;
import com.welviza.utils.SoundUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles the /tpa command: sends a TPA request, or opens the TPA menu with no argument.
 */
public class TPACommand implements CommandExecutor, TabCompleter {

    private final WelviZa plugin;

    public TPACommand(WelviZa plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        if (args.length == 0) {
            if (plugin.getConfigManager().isGuiEnabled()) {
                plugin.getTpaMenuManager().openMenu(player, 0);
            } else {
                MessageUtils.send(player, "<red>Usage: /tpa <player>");
            }
            return true;
        }

        TPAManager tpaManager = plugin.getTpaManager();
        CooldownManager cooldownManager = plugin.getCooldownManager();

        // Bukkit.getPlayer matches by name prefix, so a partial name can reach a player; messages
        // use target.getName() for the full name.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null || !target.isOnline()) {
            MessageUtils.sendConfigMessage(player, "tpa.player-offline");
            return true;
        }

        if (target.equals(player)) {
            MessageUtils.sendConfigMessage(player, "tpa.self");
            return true;
        }

        if (tpaManager.isToggledOff(target)) {
            MessageUtils.sendConfigMessage(player, "tpa.blocked", "player", target.getName());
            return true;
        }

        if (tpaManager.hasOutgoingRequestTo(player, target)) {
            MessageUtils.sendConfigMessage(player, "tpa.already-sent");
            return true;
        }

        // The cooldown is checked last, so an offline or blocked target is reported even while the
        // sender is cooling down, and a failed check never starts a cooldown.
        if (cooldownManager.hasTPACooldown(player.getUniqueId())) {
            int remaining = cooldownManager.getRemainingTPACooldown(player.getUniqueId());
            MessageUtils.sendConfigMessage(player, "tpa.cooldown", "time", String.valueOf(remaining));
            return true;
        }

        // The request object is kept so that auto-accept below acts on this exact request.
        TPARequest request = tpaManager.createRequest(player, target);
        MessageUtils.sendConfigMessage(player, "tpa.sent", "player", target.getName());
        MessageUtils.sendTPARequestMessage(target, player);
        SoundUtils.playRequestSound(target);
        cooldownManager.setTPACooldown(player.getUniqueId());

        // A receiver with auto-accept takes the request at once.
        if (tpaManager.hasAutoAccept(target)) {
            tpaManager.acceptRequest(request);
        }
        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        // An empty list rather than null, since null makes Bukkit fall back to its own player-name
        // completion.
        if (args.length != 1) {
            return List.of();
        }
        // Lower-casing both sides makes the match case-insensitive, so "an" offers "Anna".
        String partial = args[0].toLowerCase();
        return Bukkit.getOnlinePlayers().stream()
            .filter(online -> !online.equals(sender))
            .map(Player::getName)
            .filter(name -> name.toLowerCase().startsWith(partial))
            .collect(Collectors.toList());
    }
}
