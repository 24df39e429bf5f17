package com.welviza.managers;

import com.welviza.WelviZa;
import com.welviza.utils.MessageUtils;
import com.welviza.utils.SoundUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Manages death location tracking for WelviZa plugin
 * Stores and handles player death locations for DeathTP feature
 * Death locations are kept in memory only
 */
public class DeathTPManager {

    private final WelviZa plugin;

    /**
     * Map: PlayerUUID -> Death Location. Only one location is kept per player, so a later death
     * replaces the earlier one. The map lives only in this object, so nothing survives a restart.
     */
    private final Map<UUID, Location> deathLocations;

    /**
     * Constructor
     */
    public DeathTPManager(WelviZa plugin) {
        this.plugin = plugin;
        this.deathLocations = new ConcurrentHashMap<>();
    }

    /**
     * Saves a player's death location
     * This location is where the player died
     */
    public void saveDeathLocation(Player player, Location location) {
        // A null player or location is ignored, and any earlier death location stays in place.
        if (player == null || location == null) {
            return;
        }

        // Store a clone of the location to prevent reference issues
        deathLocations.put(player.getUniqueId(), location.clone());
    }

    /**
     * Gets a player's most recent death location
     * @param player The player whose death location to retrieve
     * @return The death location, or null if no death recorded
     */
    public Location getDeathLocation(Player player) {
        // This returns the stored clone itself, so changing the returned Location changes the
        // saved point.
        return deathLocations.get(player.getUniqueId());
    }

    /**
     * Checks if a player has a stored death location
     */
    public boolean hasDeathLocation(Player player) {
        return deathLocations.containsKey(player.getUniqueId());
    }

    /**
     * Clears a player's death location
     * Usually called after successful teleportation to death location
     */
    public void clearDeathLocation(Player player) {
        deathLocations.remove(player.getUniqueId());
    }

    /**
     * Teleports a player to their most recent death location
     */
    public void teleportToDeathLocation(Player player) {
        // No warmup or cooldown is applied on this path; the player is moved at once.
        Location deathLocation = getDeathLocation(player);

        if (deathLocation == null) {
            // No death location recorded
            MessageUtils.sendConfigMessage(player, "deathtp.no-death");
            SoundUtils.playErrorSound(player);
            return;
        }

        // Teleport the player to their death location
        player.teleport(deathLocation);

        // Play sound and send success message
        SoundUtils.playTeleportSound(player);
        MessageUtils.sendConfigMessage(player, "deathtp.teleported");

        // Clear the death location after successful teleportation
        clearDeathLocation(player);
    }

    /**
     * Sends a death location notification to a player
     * This is typically called when a player dies
     */
    public void sendDeathNotification(Player player, Location deathLocation) {
        if (player == null || deathLocation == null) {
            return;
        }

        // Extract coordinates and world information
        int x = deathLocation.getBlockX();
        int y = deathLocation.getBlockY();
        int z = deathLocation.getBlockZ();
        // Block coordinates are floored, so x = -0.5 reports as -1. A Location with no world is
        // reported as "unknown".
        String world = deathLocation.getWorld() != null ?
                       deathLocation.getWorld().getName() : "unknown";

        // Send death message with coordinates
        MessageUtils.sendDeathMessage(player, x, y, z, world);
    }

    /**
     * Clears all data for a player
     */
    public void clearPlayerData(UUID playerId) {
        // This is keyed by UUID, so it works after the Player object is no longer available.
        deathLocations.remove(playerId);
    }

    /**
     * Get the number of stored death locations
     * Mainly for statistics or debugging
     */
    public int getStoredDeathLocationCount() {
        return deathLocations.size();
    }
}
