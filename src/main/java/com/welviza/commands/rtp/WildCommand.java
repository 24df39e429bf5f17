/*
 * Handles /wild for players only. With no arguments it starts a random teleport in the player's
 * current world; with an argument it dispatches to the reload, info or help subcommand. The
 * teleport path checks welviza.rtp, asks RTPManager whether the current world is enabled, and
 * enforces the CooldownManager cooldown unless the player holds the bypass permission, then calls
 * executeRTP. Reload goes through the plugin's reloadPluginConfig. Info reads per-world
 * RTPSettings plus warmup and cooldown values from ConfigManager, and tab completion offers the
 * three subcommand names.
 */
package com.welviza.commands.rtp;

import com.welviza.WelviZa;
import com.welviza.managers.CooldownManager;
import com.welviza.managers.RTPManager;
import com.welviza.models.RTPSettings;
import com.welviza.utils.MessageUtils;
import com.welviza.utils.SoundUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles the /wild command for random teleportation.
 */
public class WildCommand implements CommandExecutor, TabCompleter {

    private final WelviZa plugin;

    public WildCommand(WelviZa plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        // Handle subcommands
        if (args.length > 0) {
            // Any argument routes to a subcommand, and this happens before the welviza.rtp
            // check below. So /wild help needs no permission, and reload and info check their own.
            String subCommand = args[0].toLowerCase();
            // The argument is lowercased first, so /wild INFO and /wild info both match. Only
            // args[0] is read; any further arguments are ignored.
            switch (subCommand) {
                case "reload":
                    return handleReload(player);
                case "info":
                    return handleInfo(player);
                case "help":
                    return handleHelp(player);
                default:
                    MessageUtils.send(player, "<red>Unknown subcommand. Use <white>/wild help</white> for help.");
                    return true;
            }
        }

        // Default RTP execution
        if (!player.hasPermission("welviza.rtp")) {
            MessageUtils.sendConfigMessage(player, "no-permission");
            return true;
        }

        RTPManager rtpManager = plugin.getRtpManager();
        CooldownManager cooldownManager = plugin.getCooldownManager();

        // Check if world is enabled
        String worldName = player.getWorld().getName();
        // The check uses the world the player is standing in, so /wild always works on the
        // player's current world.
        if (!rtpManager.isWorldEnabled(worldName)) {
            MessageUtils.sendConfigMessage(player, "rtp.disabled-world");
            return true;
        }

        // Check cooldown
        if (!player.hasPermission("welviza.rtp.bypass.cooldown")) {
            // Players with the bypass permission skip this check, but the cooldown is still
            // started for them further down when warmup is off.
            if (cooldownManager.hasRTPCooldown(player.getUniqueId())) {
                // The remaining value is passed to the rtp.cooldown message under the key time;
                // for example, a value of 42 is passed as the string "42".
                int remaining = cooldownManager.getRemainingRTPCooldown(player.getUniqueId());
                MessageUtils.sendConfigMessage(player, "rtp.cooldown", "time", String.valueOf(remaining));
                return true;
            }
        }

        // Execute RTP
        rtpManager.executeRTP(player);

        // Start cooldown
        if (!plugin.getConfigManager().isRtpWarmupEnabled()) {
            // The cooldown is set here only when warmup is disabled, right after executeRTP
            // returns. With warmup enabled, this command sets no cooldown itself.
            cooldownManager.setRTPCooldown(player.getUniqueId());
        }

        return true;
    }

    /**
     * Handles the /wild reload subcommand.
     */
    private boolean handleReload(Player player) {
        if (!player.hasPermission("welviza.reload")) {
            MessageUtils.sendConfigMessage(player, "no-permission");
            return true;
        }

        // Any exception from the reload is caught, and its message is shown in red to the player
        // instead of surfacing as a command error. No success sound is played in that case.
        try {
            plugin.reloadPluginConfig();
            MessageUtils.sendConfigMessage(player, "reload.success");
            SoundUtils.playSuccessSound(player);
        } catch (Exception e) {
            MessageUtils.send(player, "<red>Error reloading configuration: " + e.getMessage());
        }
        return true;
    }

    /**
     * Handles the /wild info subcommand.
     */
    private boolean handleInfo(Player player) {
        if (!player.hasPermission("welviza.rtp.info")) {
            MessageUtils.sendConfigMessage(player, "no-permission");
            return true;
        }

        String worldName = player.getWorld().getName();
        // getWorldSettings can return null for a world with no settings. The info output then
        // reports the world as not configured instead of showing its radius and center.
        RTPSettings settings = plugin.getRtpManager().getWorldSettings(worldName);

        player.sendMessage(Component.text(""));
        player.sendMessage(MessageUtils.parse("<gradient:#00ff88:#00aaff><bold>━━━ WelviZa RTP Info ━━━</bold></gradient>"));
        player.sendMessage(Component.text(""));
        player.sendMessage(MessageUtils.parse("<gray>Plugin Version: <white>1.0.0</white>"));
        player.sendMessage(MessageUtils.parse("<gray>Current World: <white>" + worldName + "</white>"));
        
        if (settings != null) {
            player.sendMessage(MessageUtils.parse("<gray>RTP Enabled: <white>" + (settings.isEnabled() ? "Yes" : "No") + "</white>"));
            player.sendMessage(MessageUtils.parse("<gray>Algorithm: <white>" + settings.getAlgorithm() + "</white>"));
            player.sendMessage(MessageUtils.parse("<gray>Radius: <white>" + settings.getMinRadius() + " - " + settings.getMaxRadius() + "</white>"));
            player.sendMessage(MessageUtils.parse("<gray>Center: <white>(" + settings.getCenterX() + ", " + settings.getCenterZ() + ")</white>"));
        } else {
            player.sendMessage(MessageUtils.parse("<gray>RTP Enabled: <red>No (not configured)</red>"));
        }

        // Warmup and cooldown come from ConfigManager, not from the per-world settings, so they
        // are shown even when the world is not configured.
        boolean warmupEnabled = plugin.getConfigManager().isRtpWarmupEnabled();
        int warmupSeconds = plugin.getConfigManager().getRtpWarmupSeconds();
        int cooldownSeconds = plugin.getConfigManager().getRtpCooldown();

        player.sendMessage(MessageUtils.parse("<gray>Warmup: <white>" + (warmupEnabled ? "Yes (" + warmupSeconds + " seconds)" : "Disabled (instant)") + "</white>"));
        player.sendMessage(MessageUtils.parse("<gray>Cooldown: <white>" + cooldownSeconds + " seconds</white>"));
        player.sendMessage(Component.text(""));
        player.sendMessage(MessageUtils.parse("<gradient:#00ff88:#00aaff><bold>\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501</bold></gradient>"));
        return true;
    }

    /**
     * Handles the /wild help subcommand.
     */
    private boolean handleHelp(Player player) {
        // Help needs no permission and lists every subcommand, including ones the player may not
        // have permission to use.
        player.sendMessage(Component.text(""));
        player.sendMessage(MessageUtils.parse("<gradient:#00ff88:#00aaff><bold>━━━ WelviZa RTP Help ━━━</bold></gradient>"));
        player.sendMessage(Component.text(""));
        player.sendMessage(MessageUtils.parse("<white>/wild</white> <gray>- Teleport to a random location"));
        player.sendMessage(MessageUtils.parse("<white>/wild info</white> <gray>- Show RTP information"));
        player.sendMessage(MessageUtils.parse("<white>/wild reload</white> <gray>- Reload configuration"));
        player.sendMessage(MessageUtils.parse("<white>/wild help</white> <gray>- Show this help message"));
        player.sendMessage(Component.text(""));
        player.sendMessage(MessageUtils.parse("<gray>Aliases: <white>/rtp, /randomtp, /wildrtp</white>"));
        player.sendMessage(Component.text(""));
        player.sendMessage(MessageUtils.parse("<gradient:#00ff88:#00aaff><bold>\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501</bold></gradient>"));
        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        // Only the first argument is completed, and prefixes are matched after lowercasing. So
        // "IN" suggests info, and an empty prefix suggests all three subcommands.
        if (args.length == 1) {
            String partial = args[0].toLowerCase();
            List<String> subcommands = Arrays.asList("reload", "info", "help");
            List<String> completions = new ArrayList<>();
            for (String sub : subcommands) {
                if (sub.startsWith(partial)) {
                    completions.add(sub);
                }
            }
            return completions;
        }
        return new ArrayList<>();
    }
}
