package com.welviza.models;

import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Represents a teleport warmup task for a player.
 * Tracks the warmup timer, stores starting position/target, and manages the
 * warmup lifecycle.
 */
public class WarmupTask {

    private final UUID playerId;
    private final WarmupType type;
    private final Location startLocation;
    private final Location targetLocation;
    private final int warmupSeconds;
    private final Consumer<Player> onComplete;
    private final Consumer<Player> onCancel;
    private BukkitTask task;
    private int remainingSeconds;
    private boolean cancelled;
    private boolean completed;

    /**
     * Types of warmup.
     */
    public enum WarmupType {
        TPA, // Player-to-player teleportation
        RTP, // Random teleportation
        DEATHTP // Death location teleportation
    }

    /**
     * Creates a new warmup task.
     *
     * @param playerId        The player ID
     * @param type            The type of warmup
     * @param startLocation   The starting location to check for movement
     * @param targetLocation  The target teleport location (optional)
     * @param warmupSeconds   The warmup duration in seconds
     * @param onComplete      Callback to execute when warmup completes
     * @param onCancel        Callback to execute when warmup is cancelled
     */
    public WarmupTask(UUID playerId, WarmupType type, Location startLocation,
            Location targetLocation, int warmupSeconds,
            Consumer<Player> onComplete, Consumer<Player> onCancel) {
        this.playerId = playerId;
        this.type = type;
        // Locations are mutable, so copies are stored and later changes to the caller's objects do
        // not shift the movement check or the destination. startLocation must be non-null;
        // targetLocation may be null.
        this.startLocation = startLocation.clone();
        this.targetLocation = targetLocation != null ? targetLocation.clone() : null;
        this.warmupSeconds = warmupSeconds;
        this.remainingSeconds = warmupSeconds;
        this.onComplete = onComplete;
        this.onCancel = onCancel;
        this.cancelled = false;
        this.completed = false;
    }

    // Getters

    public UUID getPlayerId() {
        return playerId;
    }

    public WarmupType getType() {
        return type;
    }

    public Location getStartLocation() {
        // Returns a copy, so callers cannot alter the stored start point.
        return startLocation.clone();
    }

    public Location getTargetLocation() {
        return targetLocation != null ? targetLocation.clone() : null;
    }

    public int getWarmupSeconds() {
        return warmupSeconds;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    /**
     * Decrements the remaining time by one second.
     */
    public void decrementRemainingSeconds() {
        // The count has no floor, so repeated calls take it below zero.
        this.remainingSeconds--;
    }

    /**
     * Checks if the warmup time is up.
     *
     * @return true if time is up, false otherwise
     */
    public boolean isTimeUp() {
        // Uses <= 0, so a warmup of 0 seconds, or a count that went negative, counts as done.
        return remainingSeconds <= 0;
    }

    public BukkitTask getTask() {
        return task;
    }

    public void setTask(BukkitTask task) {
        this.task = task;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public Consumer<Player> getOnComplete() {
        return onComplete;
    }

    public Consumer<Player> getOnCancel() {
        return onCancel;
    }

    /**
     * Cancels the warmup and stops the task.
     */
    public void cancel() {
        // The flag is set first, so isActive() turns false even if no task has been attached yet.
        // Neither callback is run here.
        this.cancelled = true;
        // Skips a task that is still null and avoids cancelling it twice.
        if (task != null && !task.isCancelled()) {
            task.cancel();
        }
    }

    /**
     * Checks if this warmup task is still active.
     *
     * @return true if the task is active (not cancelled or completed), false
     *         otherwise
     */
    public boolean isActive() {
        // Cancelled and completed are tracked separately; either one ends the warmup.
        return !cancelled && !completed;
    }

    @Override
    public String toString() {
        return String.format("WarmupTask{playerId=%s, type=%s, remaining=%ds, active=%s}",
                playerId, type, remainingSeconds, isActive());
    }
}
