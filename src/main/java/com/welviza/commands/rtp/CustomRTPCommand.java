/*
 * Lets a sender with welviza.rtp.custom, either a player or the console, start a random teleport
 * for any online player in a named world, with an explicit radius band and center. onCommand
 * validates in a fixed order: permission, argument count, target, world, integer parsing, then
 * radius bounds. Only after all of these does it call RTPManager.executeCustomRTP, and the first
 * failing check replies and stops. onTabComplete suggests a value for each of the six argument
 * positions.
 */
package com.welviza.commands.rtp;

import com.welviza.WelviZa;
import com.welviza.managers.RTPManager;
import com.welviza.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.generator.WorldInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles the /customrtp command for admins to perform RTP with specific parameters.
 */
public class CustomRTPCommand implements CommandExecutor, TabCompleter {

    private final WelviZa plugin;

    public CustomRTPCommand(WelviZa plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!sender.hasPermission("welviza.rtp.custom")) {
            if (sender instanceof Player player) {
                MessageUtils.sendConfigMessage(player, "no-permission");
            } else {
                sender.sendMessage("You do not have permission to use this command.");
            }
            return true;
        }

        // Exactly six arguments are read; anything after the sixth is ignored.
        if (args.length < 6) {
            sender.sendMessage(MessageUtils.parse("<red>Usage: /customrtp <player> <world> <minRadius> <maxRadius> <centerX> <centerZ>"));
            return true;
        }

        String playerName = args[0];
        String worldName = args[1];

        // Get target player
        Player target = Bukkit.getPlayer(playerName);
        if (target == null || !target.isOnline()) {
            sender.sendMessage(MessageUtils.parse("<red>Player not found or not online."));
            return true;
        }

        // Get world
        World world = Bukkit.getWorld(worldName);
        if (world == null) {
            sender.sendMessage(MessageUtils.parse("<red>World not found: " + worldName));
            return true;
        }

        // Parse numeric arguments
        int minRadius;
        int maxRadius;
        int centerX;
        int centerZ;
        
        // Any non-integer throws NumberFormatException, and so does a value outside int range such
        // as 3000000000. Every such case gets this one error, with no hint about which argument
        // failed.
        try {
            minRadius = Integer.parseInt(args[2]);
            maxRadius = Integer.parseInt(args[3]);
            centerX = Integer.parseInt(args[4]);
            centerZ = Integer.parseInt(args[5]);
        } catch (NumberFormatException e) {
            sender.sendMessage(MessageUtils.parse("<red>Invalid number format. All radius and coordinate values must be integers."));
            return true;
        }

        // Validate radius values
        if (minRadius < 0 || maxRadius < 0) {
            // Zero passes this check because only negatives are rejected, so a band of 0 to 500 is
            // accepted. The center coordinates are not range-checked at all.
            sender.sendMessage(MessageUtils.parse("<red>Radius values must be positive."));
            return true;
        }

        // Equal values pass, so min 500 with max 500 is allowed; min 1000 with max 500 is refused.
        if (minRadius > maxRadius) {
            sender.sendMessage(MessageUtils.parse("<red>Minimum radius cannot be greater than maximum radius."));
            return true;
        }

        RTPManager rtpManager = plugin.getRtpManager();
        
        // Execute custom RTP
        rtpManager.executeCustomRTP(target, world, minRadius, maxRadius, centerX, centerZ);

        // Send success message
        if (sender instanceof Player adminPlayer) {
            // A player who targets themselves gets no confirmation here. A non-player sender
            // always gets a plain string that is not passed through MessageUtils.
            if (!adminPlayer.equals(target)) {
                MessageUtils.send(adminPlayer, "<green>Initiated custom RTP for <white>" + target.getName() + 
                    "</white> in world <white>" + worldName + "</white>.");
            }
        } else {
            sender.sendMessage("[WelviZa] Initiated custom RTP for " + target.getName() + " in world " + worldName);
        }

        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        // Without the permission nothing is suggested, matching the first check in onCommand.
        if (!sender.hasPermission("welviza.rtp.custom")) {
            return new ArrayList<>();
        }

        // args.length counts the argument being typed, so case 1 completes the first argument.
        // Player and world names are filtered by a case-insensitive prefix.
        switch (args.length) {
            case 1 -> {
                // Player names
                String partialPlayer = args[0].toLowerCase();
                return Bukkit.getOnlinePlayers().stream()
                    .map(Player::getName)
                    .filter(name -> name.toLowerCase().startsWith(partialPlayer))
                    .collect(Collectors.toList());
            }
            case 2 -> {
                // World names
                String partialWorld = args[1].toLowerCase();
                return Bukkit.getWorlds().stream()
                    .map(WorldInfo::getName)
                    .filter(name -> name.toLowerCase().startsWith(partialWorld))
                    .collect(Collectors.toList());
            }
            case 3 -> {
                // Min radius suggestions
                return List.of("100", "500", "1000");
            }
            case 4 -> {
                // Max radius suggestions
                return List.of("1000", "5000", "10000");
            }
            // Suggests 0 and the sender's own block X; for a non-player sender both entries are
            // "0".
            case 5 -> {
                // Center X suggestions
                return List.of("0", String.valueOf(sender instanceof Player ? ((Player) sender).getLocation().getBlockX() : 0));
            }
            case 6 -> {
                // Center Z suggestions
                return List.of("0", String.valueOf(sender instanceof Player ? ((Player) sender).getLocation().getBlockZ() : 0));
            }
            default -> {
                return new ArrayList<>();
            }
        }
    }
}
