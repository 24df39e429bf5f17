package com.welviza.managers;

import com.welviza.WelviZa;
import com.welviza.models.WarmupTask;
import com.welviza.utils.LocationUtils;
import com.welviza.utils.MessageUtils;
import com.welviza.utils.SoundUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Manages warmup countdowns for TPA, RTP, and DeathTP teleportations
 * Handles movement checking to cancel warmups when players move
 */
public class WarmupManager {

    private final WelviZa plugin;
    /**
     * Each player has at most one warmup entry; starting another cancels the previous one first,
     * which runs its cancel callback.
     */
    private final Map<UUID, WarmupTask> activeWarmups;

    /**
     * Constructor
     */
    public WarmupManager(WelviZa plugin) {
        this.plugin = plugin;
        this.activeWarmups = new ConcurrentHashMap<>();
    }

    /**
     * Starts a TPA warmup for a player
     */
    public void startTPAWarmup(Player player, Location targetLocation, int seconds) {
        // The target location is captured when the warmup starts and is not refreshed later.
        startWarmup(player, WarmupTask.WarmupType.TPA, targetLocation, seconds,
            p -> {
                // On Complete: Teleport player
                p.teleport(targetLocation);
                SoundUtils.playTeleportSound(p);
                MessageUtils.sendConfigMessage(p, "warmup.teleported");
            },
            p -> {
                // On Cancel: Notify player
                MessageUtils.sendConfigMessage(p, "warmup.cancelled");
                SoundUtils.playWarmupCancelSound(p);
            }
        );
    }

    /**
     * Starts an RTP warmup for a player
     */
    public void startRTPWarmup(Player player, Location targetLocation, int seconds) {
        startWarmup(player, WarmupTask.WarmupType.RTP, targetLocation, seconds,
            p -> {
                // On Complete: Teleport and set cooldown
                plugin.getRtpManager().teleportPlayer(p, targetLocation);
                // The cooldown is set only after the warmup completes, so a cancelled warmup
                // leaves no RTP cooldown.
                plugin.getCooldownManager().setRTPCooldown(p.getUniqueId());
            },
            p -> {
                // On Cancel: Notify player
                MessageUtils.sendConfigMessage(p, "warmup.cancelled");
                SoundUtils.playWarmupCancelSound(p);
            }
        );
    }

    /**
     * Starts a DeathTP warmup for a player
     */
    public void startDeathTPWarmup(Player player, Location targetLocation, int seconds) {
        startWarmup(player, WarmupTask.WarmupType.DEATHTP, targetLocation, seconds,
            p -> {
                // On Complete: Teleport to death location
                p.teleport(targetLocation);
                SoundUtils.playTeleportSound(p);
                // The death location is cleared only on completion, so a cancelled warmup keeps it
                // for a later attempt.
                MessageUtils.sendConfigMessage(p, "deathtp.teleported");
                // Clear death location after successful teleport
                plugin.getDeathTPManager().clearDeathLocation(p);
            },
            p -> {
                // On Cancel: Notify player
                MessageUtils.sendConfigMessage(p, "warmup.cancelled");
                SoundUtils.playWarmupCancelSound(p);
            }
        );
    }

    /**
     * Starts a warmup countdown for a player
     */
    private void startWarmup(Player player, WarmupTask.WarmupType type, Location targetLocation, int seconds,
                            Consumer<Player> onComplete,
                            Consumer<Player> onCancel) {

        // Cancel any existing warmup for this player
        cancelWarmup(player.getUniqueId());

        // Create new warmup task
        WarmupTask warmupTask = new WarmupTask(
            player.getUniqueId(),
            type,
            player.getLocation(), // Save initial location
            targetLocation,
            seconds,
            onComplete,
            onCancel
        );

        // Store active warmup
        activeWarmups.put(player.getUniqueId(), warmupTask);

        // Start countdown task (runs every 20 ticks = 1 second)
        BukkitRunnable runnable = new BukkitRunnable() {
            // The first run is 20 ticks after start and then every 20 ticks, so each run
            // decrements one elapsed second.
            @Override
            public void run() {
                // The player is looked up by UUID on each run instead of keeping the Player object
                // from the start.
                Player p = Bukkit.getPlayer(warmupTask.getPlayerId());

                // Check if player is still online
                if (p == null || !p.isOnline()) {
                    // Logging out ends the warmup without running the onCancel callback.
                    warmupTask.cancel();
                    activeWarmups.remove(warmupTask.getPlayerId());
                    cancel();
                    return;
                }

                // Check if warmup was cancelled
                if (warmupTask.isCancelled()) {
                    // The cancelled flag is set by cancelWarmup, and the scheduled task stops
                    // itself on its next run.
                    activeWarmups.remove(warmupTask.getPlayerId());
                    cancel();
                    return;
                }

                // Decrement timer
                warmupTask.decrementRemainingSeconds();

                // Check if time is up
                if (warmupTask.isTimeUp()) {
                    // Warmup complete - execute teleportation
                    warmupTask.setCompleted(true);
                    // The entry is removed before the callback runs, so hasActiveWarmup is already
                    // false during the teleport and a movement cannot cancel it.
                    activeWarmups.remove(warmupTask.getPlayerId());

                    if (warmupTask.getOnComplete() != null) {
                        warmupTask.getOnComplete().accept(p);
                    }
                    cancel();
                } else {
                    // Not time up yet - play countdown tick sound
                    SoundUtils.playWarmupTickSound(p);
                }
            }
        };

        // Start task and store it
        warmupTask.setTask(runnable.runTaskTimer(plugin, 20L, 20L)); // Run every second
    }

    /**
     * Cancels a player's active warmup
     */
    public void cancelWarmup(UUID playerId) {
        WarmupTask warmupTask = activeWarmups.remove(playerId);

        // The map entry is removed even for an inactive task, but only an active task gets
        // cancelled and triggers the callback.
        if (warmupTask != null && warmupTask.isActive()) {
            warmupTask.cancel();

            // Execute on cancel callback
            Player player = Bukkit.getPlayer(playerId);
            // A player who is offline gets no cancel callback.
            if (player != null && player.isOnline() && warmupTask.getOnCancel() != null) {
                warmupTask.getOnCancel().accept(player);
            }
        }
    }

    /**
     * Checks if a player has an active warmup
     */
    public boolean hasActiveWarmup(UUID playerId) {
        WarmupTask warmupTask = activeWarmups.get(playerId);
        return warmupTask != null && warmupTask.isActive();
    }

    /**
     * Gets a player's active warmup task
     */
    public WarmupTask getActiveWarmup(UUID playerId) {
        return activeWarmups.get(playerId);
    }

    /**
     * Called when a player moves
     * Cancels warmup if player moved (configurable)
     */
    public void handlePlayerMove(Player player, Location from, Location to) {
        // Check if move-cancellation is enabled in config
        if (!plugin.getConfigManager().isCancelOnMove()) {
            return;
        }

        // Check if player moved to a different block
        if (LocationUtils.hasSameBlock(from, to)) {
            return; // Only check if they changed blocks
        }

        // A move only matters when a warmup is active; a move with no warmup does nothing.
        UUID playerId = player.getUniqueId();

        // Check if player has active warmup
        if (hasActiveWarmup(playerId)) {
            // Player moved - cancel warmup
            cancelWarmup(playerId);
        }
    }

    /**
     * Cancels all active warmups
     */
    public void cancelAllWarmups() {
        // This is the shutdown path: tasks are cancelled without running any onCancel callbacks.
        for (WarmupTask warmupTask : activeWarmups.values()) {
            if (warmupTask.isActive()) {
                warmupTask.cancel();
            }
        }
        activeWarmups.clear();
    }

    /**
     * Clears all warmup data for a player
     */
    public void clearPlayerData(UUID playerId) {
        // This goes through cancelWarmup, so the cancel message still reaches a player who is
        // still online.
        cancelWarmup(playerId);
    }

    /**
     * Gets the number of active warmups
     */
    public int getActiveWarmupCount() {
        // Only active tasks are counted; finished or cancelled entries still in the map are
        // excluded.
        return (int) activeWarmups.values().stream().filter(WarmupTask::isActive).count();
    }
}
