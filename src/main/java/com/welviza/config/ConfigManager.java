/*
 * Loads the plugin's configuration file into typed fields, a per-world RTP settings map and a
 * message map, and then serves those cached values through getters. The constructor calls
 * reload(), which re-reads the file from disk and runs each loader to overwrite the previous
 * values. Sound names are resolved to Sound objects through the server's sound registry, and
 * anything that cannot be resolved falls back to a default key. Message keys missing from the file
 * are filled in from built-in defaults, so lookups find a value for every default key.
 */
package com.welviza.config;

import com.welviza.WelviZa;
import com.welviza.models.RTPSettings;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    private final WelviZa plugin;

    // TPA Settings
    private boolean tpaWarmupEnabled;
    private int tpaWarmupSeconds;
    private int tpaRequestExpiry;
    private int tpaCooldown;
    private boolean cancelOnMove;

    // RTP Settings
    private boolean rtpWarmupEnabled;
    private int rtpWarmupSeconds;
    private int rtpCooldown;
    private int rtpMaxAttempts;
    /**
     * Keyed by the child section names under rtp.worlds; after a reload it always holds at least
     * one entry, because a default "world" entry is added when nothing was loaded.
     */
    private Map<String, RTPSettings> worldRTPSettings;

    // DeathTP Settings
    private boolean cancelDeathMessage;
    private boolean deathMessagePrivate;

    // GUI Settings
    private boolean guiEnabled;
    private String guiTitle;
    private int guiSize;

    // Sound Settings (using Sound objects for modern API)
    private Sound teleportSound;
    private float teleportVolume;
    private float teleportPitch;
    private Sound requestSound;
    private float requestVolume;
    private float requestPitch;

    // Messages
    private Map<String, String> messages;

    public ConfigManager(WelviZa plugin) {
        this.plugin = plugin;
        // Both maps must exist before reload() runs, because the loaders call clear() on them
        // instead of replacing them.
        this.worldRTPSettings = new HashMap<>();
        this.messages = new HashMap<>();
        reload();
    }

    /**
     * Reload all configuration settings
     */
    public void reload() {
        // Re-reads the file from disk first, so that the getConfig() call below returns the
        // freshly edited values and not a cached copy.
        plugin.reloadConfig();
        FileConfiguration config = plugin.getConfig();

        // Load TPA settings
        loadTPASettings(config);

        // Load RTP settings
        loadRTPSettings(config);

        // Load DeathTP settings
        loadDeathTPSettings(config);

        // Load GUI settings
        loadGuiSettings(config);

        // Load Sound settings
        loadSounds(config);

        // Load Messages
        loadMessages(config);
    }

    private void loadTPASettings(FileConfiguration config) {
        // Each value falls back to the given default when its key is absent. No range checks are
        // applied, so zero or negative numbers pass through unchanged.
        tpaWarmupEnabled = config.getBoolean("tpa.warmup.enabled", true);
        tpaWarmupSeconds = config.getInt("tpa.warmup.seconds", 3);
        tpaRequestExpiry = config.getInt("tpa.request-expiry", 60);
        tpaCooldown = config.getInt("tpa.cooldown", 30);
        cancelOnMove = config.getBoolean("tpa.warmup.cancel-on-move", true);
    }

    private void loadRTPSettings(FileConfiguration config) {
        rtpWarmupEnabled = config.getBoolean("rtp.warmup.enabled", true);
        rtpWarmupSeconds = config.getInt("rtp.warmup.seconds", 3);
        rtpCooldown = config.getInt("rtp.cooldown", 60);
        rtpMaxAttempts = config.getInt("rtp.max-attempts", 10);

        // Load world-specific RTP settings
        worldRTPSettings.clear();
        ConfigurationSection worldsSection = config.getConfigurationSection("rtp.worlds");
        if (worldsSection != null) {
            // Only direct children are listed; an entry that is a plain value and not a section is
            // skipped by the null check below.
            for (String worldName : worldsSection.getKeys(false)) {
                ConfigurationSection worldConfig = worldsSection.getConfigurationSection(worldName);
                if (worldConfig != null) {
                    RTPSettings settings = new RTPSettings(
                            worldName,
                            worldConfig.getBoolean("enabled", true),
                            worldConfig.getInt("min-radius", 100),
                            worldConfig.getInt("max-radius", 5000),
                            worldConfig.getInt("center-x", 0),
                            worldConfig.getInt("center-z", 0),
                            worldConfig.getString("algorithm", "CIRCLE")
                    );
                    worldRTPSettings.put(worldName, settings);
                }
            }
        }

        // Add default RTP settings if no worlds configured
        if (worldRTPSettings.isEmpty()) {
            worldRTPSettings.put("world", new RTPSettings(
                    "world", true, 100, 5000, 0, 0, "CIRCLE"
            ));
        }
    }

    private void loadDeathTPSettings(FileConfiguration config) {
        cancelDeathMessage = config.getBoolean("deathtp.cancel-death-message", true);
        deathMessagePrivate = config.getBoolean("deathtp.private-message", true);
    }

    private void loadGuiSettings(FileConfiguration config) {
        guiEnabled = config.getBoolean("gui.enabled", true);
        guiTitle = config.getString("gui.title", "<gradient:#00ff88:#00aaff>TPA Menu</gradient> <gray>({page}/{total})");
        guiSize = config.getInt("gui.size", 54);

        // Clamps the size to 9..54 and then rounds down to a whole number of rows. For example, 3
        // becomes 9, 60 becomes 54, and 50 becomes (50 / 9) * 9 = 45. Because the clamp runs
        // first, the rounding can never drop below 9.
        if (guiSize < 9) guiSize = 9;
        if (guiSize > 54) guiSize = 54;
        if (guiSize % 9 != 0) guiSize = (guiSize / 9) * 9;
    }

    private void loadSounds(FileConfiguration config) {
        // Support both namespaced (minecraft:entity.enderman.teleport) and legacy (ENTITY_ENDERMAN_TELEPORT) formats
        String tpSoundName = config.getString("sounds.teleport.name", "ENTITY_ENDERMAN_TELEPORT");
        // The second argument is the dotted registry key used when the configured name is blank or
        // cannot be resolved.
        teleportSound = parseSound(tpSoundName, "entity.enderman.teleport");
        // The volume and pitch are read as doubles and narrowed to float, which is the type the
        // getters return.
        teleportVolume = (float) config.getDouble("sounds.teleport.volume", 1.0);
        teleportPitch = (float) config.getDouble("sounds.teleport.pitch", 1.0);

        String reqSoundName = config.getString("sounds.request.name", "ENTITY_EXPERIENCE_ORB_PICKUP");
        requestSound = parseSound(reqSoundName, "entity.experience_orb.pickup");
        requestVolume = (float) config.getDouble("sounds.request.volume", 1.0);
        requestPitch = (float) config.getDouble("sounds.request.pitch", 1.0);
    }

    /**
     * Parse sound from config using the new Registry API.
     * Supports both legacy format (ENTITY_ENDERMAN_TELEPORT) and namespaced format (minecraft:entity.enderman.teleport)
     */
    private Sound parseSound(String soundName, String defaultKey) {
        // A blank name goes straight to the default, without the warning logged below.
        if (soundName == null || soundName.isEmpty()) {
            return getSoundFromRegistry(defaultKey);
        }

        // Try to parse using the registry, as a namespaced key first
        Sound sound = getSoundFromRegistry(soundName);
        if (sound != null) {
            return sound;
        }

        // Try converting legacy format to namespaced
        String convertedName = convertLegacyToNamespaced(soundName);
        sound = getSoundFromRegistry(convertedName);
        if (sound != null) {
            return sound;
        }

        // Fallback to default
        plugin.getLogger().warning("Could not find sound: " + soundName + ", using default: " + defaultKey);
        return getSoundFromRegistry(defaultKey);
    }

    /**
     * Get a Sound from the registry using the new Paper registry API
     */
    private Sound getSoundFromRegistry(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }

        try {
            // Clean up the key (remove "minecraft:" prefix if present)
            String cleanKey = key.toLowerCase();
            if (cleanKey.startsWith("minecraft:")) {
                cleanKey = cleanKey.substring(10);
            }

            // Create a namespaced key and get from registry
            NamespacedKey namespacedKey = NamespacedKey.minecraft(cleanKey);

            // Use the new RegistryAccess API
            Registry<Sound> soundRegistry = RegistryAccess.registryAccess().getRegistry(RegistryKey.SOUND_EVENT);
            Sound sound = soundRegistry.get(namespacedKey);

            if (sound != null) {
                return sound;
            }

            // Fallback: look the key up in the Bukkit sound registry
            return Registry.SOUNDS.get(namespacedKey);

        } catch (Exception e) {
            // Logged at FINE, so with the default INFO logger level a failed lookup stays silent
            // and the caller simply moves on to its next fallback.
            plugin.getLogger().fine("Failed to get sound from registry: " + key + " - " + e.getMessage());
            return null;
        }
    }

    /**
     * Convert legacy sound name (ENTITY_EXPERIENCE_ORB_PICKUP) to dotted key format (entity.experience_orb.pickup).
     * A key may keep underscores inside a segment, so the registry key whose dots read as underscores is used.
     */
    private String convertLegacyToNamespaced(String legacyName) {
        if (legacyName == null) {
            return null;
        }
        // Scans every registered sound and compares its key, with dots turned into underscores,
        // against the lowercased name. For example, ENTITY_EXPERIENCE_ORB_PICKUP becomes
        // entity_experience_orb_pickup, which matches entity.experience_orb.pickup. Blindly
        // replacing underscores would give entity.experience.orb.pickup instead. The first match
        // in registry order wins.
        String legacyKey = legacyName.toLowerCase();
        for (Sound sound : RegistryAccess.registryAccess().getRegistry(RegistryKey.SOUND_EVENT)) {
            if (sound.getKey().getKey().replace(".", "_").equals(legacyKey)) {
                return sound.getKey().getKey();
            }
        }
        // When no registry key matches, every underscore becomes a dot. The lookup in parseSound
        // usually fails for such a result, and the default sound is then used.
        return legacyKey.replace("_", ".");
    }

    private void loadMessages(FileConfiguration config) {
        // Clearing first means a message removed from the file reverts to its built-in default on
        // reload.
        messages.clear();

        ConfigurationSection msgSection = config.getConfigurationSection("messages");
        if (msgSection != null) {
            // A deep key listing yields full paths such as "tpa.sent". The isString check drops
            // intermediate sections and non-string leaves like numbers or lists.
            for (String key : msgSection.getKeys(true)) {
                if (msgSection.isString(key)) {
                    messages.put(key, msgSection.getString(key));
                }
            }
        }

        // Set defaults for any missing messages
        setDefaultMessage("prefix", "<gray>[<gradient:#00ff88:#00aaff>WelviZa</gradient>]</gray> ");
        setDefaultMessage("tpa.sent", "<green>TPA request sent to <white>{player}</white>.");
        setDefaultMessage("tpa.received", "<green>{player} <yellow>wants to teleport to you!");
        setDefaultMessage("tpa.accepted", "<green>TPA request accepted!");
        setDefaultMessage("tpa.denied", "<red>TPA request denied.");
        setDefaultMessage("tpa.cancelled", "<yellow>TPA request cancelled.");
        setDefaultMessage("tpa.expired", "<red>TPA request has expired.");
        setDefaultMessage("tpa.no-requests", "<red>You have no pending TPA requests.");
        setDefaultMessage("tpa.no-sent-requests", "<red>You have no sent TPA requests.");
        setDefaultMessage("tpa.toggle-on", "<green>TPA requests are now <white>ENABLED</white>.");
        setDefaultMessage("tpa.toggle-off", "<red>TPA requests are now <white>DISABLED</white>.");
        setDefaultMessage("tpa.auto-on", "<green>Auto-accept TPA is now <white>ENABLED</white>.");
        setDefaultMessage("tpa.auto-off", "<red>Auto-accept TPA is now <white>DISABLED</white>.");
        setDefaultMessage("tpa.blocked", "<red>{player} has TPA requests disabled.");
        setDefaultMessage("tpa.cooldown", "<red>Please wait <white>{time}</white> seconds before sending another request.");
        setDefaultMessage("tpa.self", "<red>You cannot send a TPA request to yourself.");
        setDefaultMessage("tpa.already-sent", "<red>You already have a pending request to this player.");
        setDefaultMessage("tpa.player-offline", "<red>That player is not online.");
        setDefaultMessage("warmup.started", "<yellow>Teleporting in <white>{time}</white> seconds. Don't move!");
        setDefaultMessage("warmup.cancelled", "<red>Teleportation cancelled because you moved!");
        setDefaultMessage("warmup.teleported", "<green>Teleported successfully!");
        setDefaultMessage("rtp.searching", "<yellow>Finding a safe location...");
        setDefaultMessage("rtp.success", "<green>Teleported to <white>X: {x}, Y: {y}, Z: {z}</white>!");
        setDefaultMessage("rtp.failed", "<red>Could not find a safe location. Please try again.");
        setDefaultMessage("rtp.disabled-world", "<red>RTP is not enabled in this world.");
        setDefaultMessage("rtp.cooldown", "<red>Please wait <white>{time}</white> seconds before using RTP again.");
        setDefaultMessage("deathtp.death-message", "<red>You died at <white>X: {x}, Y: {y}, Z: {z}</white> in <white>{world}</white>.");
        setDefaultMessage("deathtp.no-death", "<red>You have no recorded death location.");
        setDefaultMessage("deathtp.teleported", "<green>Teleported to your death location!");
        setDefaultMessage("click.accept", "<green><bold>[ACCEPT]</bold></green>");
        setDefaultMessage("click.deny", "<red><bold>[DENY]</bold></red>");
        setDefaultMessage("click.goback", "<gold><bold>[GO BACK]</bold></gold>");
        setDefaultMessage("reload.success", "<green>Configuration reloaded successfully!");
        setDefaultMessage("no-permission", "<red>You do not have permission to use this command.");
        setDefaultMessage("gui.no-players", "<red>No players available for TPA requests.");
        setDefaultMessage("gui.opened", "<gray>Opening TPA menu...");
    }

    private void setDefaultMessage(String key, String value) {
        if (!messages.containsKey(key)) {
            messages.put(key, value);
        }
    }

    /**
     * Get a formatted message with prefix
     */
    public String getMessage(String key) {
        // The prefix is looked up on every call, so an empty configured prefix yields the bare
        // message. An unknown key returns a red placeholder naming the key rather than null; for
        // example, getMessage("x") gives the prefix plus "<red>Message not found: x".
        String prefix = messages.getOrDefault("prefix", "");
        String message = messages.getOrDefault(key, "<red>Message not found: " + key);
        return prefix + message;
    }

    /**
     * Get a raw message without prefix
     */
    public String getRawMessage(String key) {
        // Uses the same not-found fallback as getMessage but without the prefix.
        return messages.getOrDefault(key, "<red>Message not found: " + key);
    }

    // Getters for all settings
    public boolean isTpaWarmupEnabled() { return tpaWarmupEnabled; }
    public int getTpaWarmupSeconds() { return tpaWarmupSeconds; }
    public int getTpaRequestExpiry() { return tpaRequestExpiry; }
    public int getTpaCooldown() { return tpaCooldown; }
    public boolean isCancelOnMove() { return cancelOnMove; }

    public boolean isRtpWarmupEnabled() { return rtpWarmupEnabled; }
    public int getRtpWarmupSeconds() { return rtpWarmupSeconds; }
    public int getRtpCooldown() { return rtpCooldown; }
    public int getRtpMaxAttempts() { return rtpMaxAttempts; }
    /**
     * Returns null for any world without a configured entry.
     */
    public RTPSettings getRTPSettings(String worldName) { return worldRTPSettings.get(worldName); }
    /**
     * Returns a shallow copy, so callers cannot add or remove worlds, but the RTPSettings objects
     * inside are the same instances.
     */
    public Map<String, RTPSettings> getAllRTPSettings() { return new HashMap<>(worldRTPSettings); }
    /**
     * Returns false both for unknown worlds and for worlds whose settings are disabled.
     */
    public boolean isWorldRTPEnabled(String worldName) {
        RTPSettings settings = worldRTPSettings.get(worldName);
        return settings != null && settings.isEnabled();
    }

    public boolean isCancelDeathMessage() { return cancelDeathMessage; }
    public boolean isDeathMessagePrivate() { return deathMessagePrivate; }

    public boolean isGuiEnabled() { return guiEnabled; }
    /**
     * The default title contains {page} and {total} placeholders that are returned unfilled.
     */
    public String getGuiTitle() { return guiTitle; }
    public int getGuiSize() { return guiSize; }

    /**
     * This can be null when neither the configured name nor the default key resolved in
     * loadSounds.
     */
    public Sound getTeleportSound() { return teleportSound; }
    public float getTeleportVolume() { return teleportVolume; }
    public float getTeleportPitch() { return teleportPitch; }
    public Sound getRequestSound() { return requestSound; }
    public float getRequestVolume() { return requestVolume; }
    public float getRequestPitch() { return requestPitch; }
}
