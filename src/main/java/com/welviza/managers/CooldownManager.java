package com.welviza.managers;

import com.welviza.WelviZa;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages all cooldowns for the WelviZa plugin
 * Handles TPA, RTP, and other cooldown types
 * Uses ConcurrentHashMap for thread-safe operations
 */
public class CooldownManager {

    private final WelviZa plugin;
    // Map: PlayerUUID -> Map: CooldownType -> ExpiryTimestamp (milliseconds)
    private final Map<UUID, Map<String, Long>> cooldowns;

    // Cooldown type constants
    public static final String COOLDOWN_TPA = "tpa";
    public static final String COOLDOWN_RTP = "rtp";
    public static final String COOLDOWN_DEATHTP = "deathtp";

    /**
     * Constructor
     */
    public CooldownManager(WelviZa plugin) {
        this.plugin = plugin;
        this.cooldowns = new ConcurrentHashMap<>();
    }

    /**
     * Sets a cooldown for a specific type
     */
    public void setCooldown(UUID playerId, String type, int seconds) {
        // Multiplying by 1000L keeps the product in long, so large second counts cannot overflow
        // int. For example, 30 seconds gives an expiry 30,000 ms from now. Zero or negative
        // seconds give an expiry at or before now, which reads as no cooldown.
        long expiryTime = System.currentTimeMillis() + (seconds * 1000L);
        // The inner map is created once per player. Setting the same type again replaces the
        // earlier expiry rather than adding to it.
        cooldowns.computeIfAbsent(playerId, k -> new ConcurrentHashMap<>()).put(type, expiryTime);
    }

    /**
     * Checks if a player has an active cooldown for a specific type
     */
    public boolean hasCooldown(UUID playerId, String type) {
        Map<String, Long> playerCooldowns = cooldowns.get(playerId);
        if (playerCooldowns == null) return false;

        Long expiryTime = playerCooldowns.get(type);
        if (expiryTime == null) return false;

        // Check if expired
        if (System.currentTimeMillis() >= expiryTime) {
            // Expired entries are pruned only when they are read. The per-player map itself stays,
            // even when empty, until the player is cleared.
            playerCooldowns.remove(type);
            return false;
        }

        return true;
    }

    /**
     * Gets remaining cooldown time in seconds
     */
    public int getRemainingCooldown(UUID playerId, String type) {
        Map<String, Long> playerCooldowns = cooldowns.get(playerId);
        if (playerCooldowns == null) return 0;

        Long expiryTime = playerCooldowns.get(type);
        if (expiryTime == null) return 0;

        // The result is rounded up so a cooldown with any time left never reports 0. For example,
        // 1,500 ms left reads as 2 seconds and 1 ms left reads as 1.
        long remaining = expiryTime - System.currentTimeMillis();
        if (remaining <= 0) {
            playerCooldowns.remove(type);
            return 0;
        }

        // Return remaining seconds (rounded up)
        return (int) Math.ceil(remaining / 1000.0);
    }

    /**
     * Removes a cooldown for a specific type
     */
    public void removeCooldown(UUID playerId, String type) {
        Map<String, Long> playerCooldowns = cooldowns.get(playerId);
        if (playerCooldowns != null) {
            playerCooldowns.remove(type);
        }
    }

    /**
     * Clears all cooldowns for a player
     */
    public void clearAllCooldowns(UUID playerId) {
        cooldowns.remove(playerId);
    }

    /**
     * Clears all data for a player
     */
    public void clearPlayerData(UUID playerId) {
        // This has the same effect as clearAllCooldowns: both drop the whole per-player map in one
        // step.
        cooldowns.remove(playerId);
    }

    // ==================== Convenience Methods ====================

    /**
     * Checks if player has TPA cooldown
     */
    public boolean hasTPACooldown(UUID playerId) {
        return hasCooldown(playerId, COOLDOWN_TPA);
    }

    /**
     * Sets TPA cooldown using config value
     */
    public void setTPACooldown(UUID playerId) {
        int cooldownSeconds = plugin.getConfigManager().getTpaCooldown();
        setCooldown(playerId, COOLDOWN_TPA, cooldownSeconds);
    }

    /**
     * Gets remaining TPA cooldown in seconds
     */
    public int getRemainingTPACooldown(UUID playerId) {
        return getRemainingCooldown(playerId, COOLDOWN_TPA);
    }

    /**
     * Checks if player has RTP cooldown
     */
    public boolean hasRTPCooldown(UUID playerId) {
        return hasCooldown(playerId, COOLDOWN_RTP);
    }

    /**
     * Sets RTP cooldown using config value
     */
    public void setRTPCooldown(UUID playerId) {
        int cooldownSeconds = plugin.getConfigManager().getRtpCooldown();
        setCooldown(playerId, COOLDOWN_RTP, cooldownSeconds);
    }

    /**
     * Gets remaining RTP cooldown in seconds
     */
    public int getRemainingRTPCooldown(UUID playerId) {
        return getRemainingCooldown(playerId, COOLDOWN_RTP);
    }

    /**
     * Checks if player can bypass cooldown
     * Currently always returns false
     */
    public boolean canBypassCooldown(UUID playerId, String type) {
        return false;
    }
}
