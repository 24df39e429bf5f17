package com.welviza.managers;

import com.welviza.WelviZa;
import com.welviza.models.RTPSettings;
import com.welviza.utils.LocationUtils;
import com.welviza.utils.MessageUtils;
import com.welviza.utils.SoundUtils;

import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Manages Random Teleport (RTP) functionality for WelviZa plugin
 * Handles random location generation, safety checks, and teleportation
 */
public class RTPManager {

    private final WelviZa plugin;

    /**
     * Constructor
     */
    public RTPManager(WelviZa plugin) {
        this.plugin = plugin;
    }

    /**
     * Executes a random teleport for the specified player
     * Uses the player's current world by default
     */
    public void executeRTP(Player player) {
        // Get player's current world
        World world = player.getWorld();
        // A world with no settings entry returns null, which is treated the same as a disabled
        // world.
        RTPSettings settings = plugin.getConfigManager().getRTPSettings(world.getName());

        // Check if RTP is enabled in this world
        if (settings == null || !settings.isEnabled()) {
            MessageUtils.sendConfigMessage(player, "rtp.disabled-world");
            return;
        }

        // Send searching message
        MessageUtils.sendConfigMessage(player, "rtp.searching");

        // Find a safe location asynchronously to avoid blocking the main thread
        findSafeLocationAsync(world, settings).thenAccept(location -> {
            // Run on main thread since we need to teleport
            Bukkit.getScheduler().runTask(plugin, () -> {
                // The search completes later on another thread, so the player may have left by
                // then. This is checked on the main thread before any message or teleport.
                if (!player.isOnline()) {
                    return;
                }

                // A null result means every attempt failed or threw.
                if (location == null) {
                    // Could not find safe location after max attempts
                    MessageUtils.sendConfigMessage(player, "rtp.failed");
                    SoundUtils.playErrorSound(player);
                    return;
                }

                // Teleport, with warmup if enabled
                initiateRTP(player, location);
            });
        });
    }

    /**
     * Executes a custom RTP with custom parameters
     */
    public void executeCustomRTP(Player player, World world, int minRadius, int maxRadius, int centerX, int centerZ) {
        // Create temporary RTP settings with custom parameters
        RTPSettings customSettings = new RTPSettings(world.getName(), true, minRadius, maxRadius, centerX, centerZ, "CIRCLE");

        // Send searching message
        MessageUtils.sendConfigMessage(player, "rtp.searching");

        // Find a safe location asynchronously
        findSafeLocationAsync(world, customSettings).thenAccept(location -> {
            // Run on main thread
            Bukkit.getScheduler().runTask(plugin, () -> {
                // The custom settings are always enabled, so no per-world enabled check is made;
                // the same post-search checks as executeRTP follow.
                if (!player.isOnline()) {
                    return;
                }

                if (location == null) {
                    MessageUtils.sendConfigMessage(player, "rtp.failed");
                    SoundUtils.playErrorSound(player);
                    return;
                }

                // Teleport, with warmup if enabled
                initiateRTP(player, location);
            });
        });
    }

    /**
     * Initiates RTP process with warmup if configured
     */
    private void initiateRTP(Player player, Location location) {
        // This is reached only from scheduled tasks, so online status is checked again at this
        // point.
        if (!player.isOnline()) {
            return;
        }

        if (plugin.getConfigManager().isRtpWarmupEnabled()) {
            // Start warmup
            int warmupSeconds = plugin.getConfigManager().getRtpWarmupSeconds();
            // The warmup is started before the message is sent. On completion, WarmupManager calls
            // teleportPlayer and then sets the RTP cooldown.
            plugin.getWarmupManager().startRTPWarmup(player, location, warmupSeconds);

            // Send warmup message
            MessageUtils.sendConfigMessage(player, "warmup.started", "time", String.valueOf(warmupSeconds));
        } else {
            // No warmup, teleport immediately
            teleportPlayer(player, location);
        }
    }

    /**
     * Teleports a player to the specified location
     * Plays effects and sends success message
     */
    public void teleportPlayer(Player player, Location location) {
        // Warmup completion can call this after a delay, so a player who has gone offline is
        // skipped silently.
        if (player == null || !player.isOnline() || location == null) {
            return;
        }

        // Perform teleportation
        player.teleport(location);

        // Play teleport sound
        SoundUtils.playTeleportSound(player);

        // Send success message with coordinates
        MessageUtils.sendConfigMessage(player, "rtp.success",
            "x", String.valueOf(location.getBlockX()),
            "y", String.valueOf(location.getBlockY()),
            "z", String.valueOf(location.getBlockZ())
        );
    }

    /**
     * Finds a safe location asynchronously for RTP
     * Uses the configured maximum number of attempts
     * Returns a CompletableFuture that will complete with the safe location or null
     */
    private CompletableFuture<Location> findSafeLocationAsync(World world, RTPSettings settings) {
        // supplyAsync without an executor runs on the common ForkJoinPool, not the Bukkit
        // scheduler. Each blocking join inside the loop holds one pool thread.
        return CompletableFuture.supplyAsync(() -> {
            // A max of zero or less skips the loop and yields null, which callers report as
            // "rtp.failed".
            int maxAttempts = plugin.getConfigManager().getRtpMaxAttempts();

            for (int attempt = 0; attempt < maxAttempts; attempt++) {
                // Generate random coordinates
                int[] coords = settings.generateRandomCoordinates();
                // The coordinates array holds x at index 0 and z at index 1.
                int x = coords[0];
                int z = coords[1];

                // An exception is logged and still uses up one attempt.
                try {
                    CompletableFuture<Location> locationFuture = LocationUtils.findSafeLocationAsync(world, x, z);

                    // Wait for the result (join will block this async thread, not the main thread)
                    Location location = locationFuture.join();

                    // The result is checked for safety again even after the search returned it.
                    if (location != null && LocationUtils.isSafeLocation(location)) {
                        return location; // Found a safe location
                    }
                } catch (Exception e) {
                    // Log error and continue to next attempt
                    plugin.getLogger().warning("Error finding safe location: " + e.getMessage());
                }
            }

            // Could not find safe location after max attempts
            return null;
        });
    }

    /**
     * Finds a safe location at the specified X and Z coordinates (async)
     * Convenience wrapper around LocationUtils method
     */
    public CompletableFuture<Location> findSafeLocation(World world, int x, int z) {
        // This searches a single column only, with no retries.
        return LocationUtils.findSafeLocationAsync(world, x, z);
    }

    /**
     * Checks if RTP is enabled in the specified world
     */
    public boolean isWorldEnabled(String worldName) {
        return plugin.getConfigManager().isWorldRTPEnabled(worldName);
    }

    /**
     * Gets RTP settings for a specific world
     */
    public RTPSettings getWorldSettings(String worldName) {
        return plugin.getConfigManager().getRTPSettings(worldName);
    }
}
