package com.welviza.utils;

import com.welviza.WelviZa;
import com.welviza.config.ConfigManager;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Utility class for playing sounds to players.
 * Provides methods for playing various sound types with error handling.
 */
public class SoundUtils {

    private SoundUtils() {
        // Prevent instantiation
    }

    /**
     * Plays the teleport sound to a player.
     *
     * @param player The player to play the sound to
     */
    public static void playTeleportSound(Player player) {
        ConfigManager config = WelviZa.getInstance().getConfigManager();
        Sound sound = config.getTeleportSound();
        // A null configured sound falls back to the built-in default, still with the configured
        // volume and pitch. If the default cannot be resolved either, nothing plays.
        if (sound != null) {
            playSound(player, sound, config.getTeleportVolume(), config.getTeleportPitch());
        } else {
            // Fallback to default
            playSound(player, getDefaultTeleportSound(), config.getTeleportVolume(), config.getTeleportPitch());
        }
    }

    /**
     * Plays the request sound to a player.
     *
     * @param player The player to play the sound to
     */
    public static void playRequestSound(Player player) {
        // Uses the same fallback rule as playTeleportSound, with the request settings.
        ConfigManager config = WelviZa.getInstance().getConfigManager();
        Sound sound = config.getRequestSound();
        if (sound != null) {
            playSound(player, sound, config.getRequestVolume(), config.getRequestPitch());
        } else {
            // Fallback to default
            playSound(player, getDefaultRequestSound(), config.getRequestVolume(), config.getRequestPitch());
        }
    }

    /**
     * Plays a sound to a player with custom volume and pitch.
     *
     * @param player The player to play the sound to
     * @param sound  The sound to play
     * @param volume The volume
     * @param pitch  The pitch
     */
    public static void playSound(Player player, Sound sound, float volume, float pitch) {
        // Offline players and unresolved sounds are ignored without error, so callers need no
        // checks of their own.
        if (player == null || !player.isOnline() || sound == null) {
            return;
        }

        // Played at the player's own position through Player.playSound, so only that player hears
        // it.
        player.playSound(player.getLocation(), sound, volume, pitch);
    }

    /**
     * Plays a success sound.
     *
     * @param player The player to play the sound to
     */
    public static void playSuccessSound(Player player) {
        // Sound, volume and pitch are fixed here, not read from config. Nothing plays if the key
        // does not resolve.
        Sound sound = getSoundFromRegistry("entity.player.levelup");
        if (sound != null) {
            playSound(player, sound, 0.5f, 1.5f);
        }
    }

    /**
     * Plays an error sound.
     *
     * @param player The player to play the sound to
     */
    public static void playErrorSound(Player player) {
        Sound sound = getSoundFromRegistry("entity.villager.no");
        if (sound != null) {
            playSound(player, sound, 0.5f, 1.0f);
        }
    }

    /**
     * Plays a notification sound.
     *
     * @param player The player to play the sound to
     */
    public static void playNotificationSound(Player player) {
        Sound sound = getSoundFromRegistry("block.note_block.pling");
        if (sound != null) {
            playSound(player, sound, 0.5f, 1.2f);
        }
    }

    /**
     * Plays a warmup tick sound.
     *
     * @param player The player to play the sound to
     */
    public static void playWarmupTickSound(Player player) {
        Sound sound = getSoundFromRegistry("block.note_block.hat");
        if (sound != null) {
            playSound(player, sound, 0.3f, 1.0f);
        }
    }

    /**
     * Plays a warmup cancel sound.
     *
     * @param player The player to play the sound to
     */
    public static void playWarmupCancelSound(Player player) {
        Sound sound = getSoundFromRegistry("entity.villager.no");
        if (sound != null) {
            playSound(player, sound, 0.7f, 0.8f);
        }
    }

    /**
     * Gets a sound from the registry by key.
     *
     * @param key The sound key (e.g., "entity.enderman.teleport")
     * @return The sound, or null if not found
     */
    private static Sound getSoundFromRegistry(String key) {
        try {
            // NamespacedKey.minecraft adds the minecraft namespace, so keys are passed without it.
            NamespacedKey namespacedKey = NamespacedKey.minecraft(key);
            Registry<Sound> soundRegistry = RegistryAccess.registryAccess().getRegistry(RegistryKey.SOUND_EVENT);
            Sound sound = soundRegistry.get(namespacedKey);
            // The Paper registry is tried first, then Registry.SOUNDS with the same key.
            return sound != null ? sound : Registry.SOUNDS.get(namespacedKey);
        } catch (Exception e) {
            // Any failure, such as a malformed key, becomes null, and the caller plays nothing.
            return null;
        }
    }

    /**
     * Gets the default teleport sound.
     *
     * @return The default teleport sound
     */
    private static Sound getDefaultTeleportSound() {
        return getSoundFromRegistry("entity.enderman.teleport");
    }

    /**
     * Gets the default request sound.
     *
     * @return The default request sound
     */
    private static Sound getDefaultRequestSound() {
        return getSoundFromRegistry("entity.experience_orb.pickup");
    }
}
