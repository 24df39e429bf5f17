package com.welviza;

import com.welviza.commands.deathtp.DBackCommand;
import com.welviza.commands.rtp.CustomRTPCommand;
import com.welviza.commands.rtp.WildCommand;
import com.welviza.commands.tpa.TPAAutoCommand;
import com.welviza.commands.tpa.TPACancelCommand;
import com.welviza.commands.tpa.TPACommand;
import com.welviza.commands.tpa.TPAToggleCommand;
import com.welviza.commands.tpa.TPAcceptCommand;
import com.welviza.commands.tpa.TPDenyCommand;
import com.welviza.commands.tpa.TPReloadCommand;
import com.welviza.config.ConfigManager;
import com.welviza.listeners.InventoryClickListener;
import com.welviza.listeners.PlayerConnectionListener;
import com.welviza.listeners.PlayerDeathListener;
import com.welviza.listeners.PlayerMoveListener;
import com.welviza.managers.CooldownManager;
import com.welviza.managers.DeathTPManager;
import com.welviza.managers.RTPManager;
import com.welviza.managers.TPAManager;
import com.welviza.managers.TPAMenuManager;
import com.welviza.managers.WarmupManager;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class for WelviZa.
 * 
 * <p>Modules:</p>
 * <ul>
 *   <li>TPA Teleportation System</li>
 *   <li>Random Teleportation (RTP)</li>
 *   <li>Death Teleportation (DeathTP)</li>
 *   <li>GUI Menu</li>
 * </ul>
 */
public final class WelviZa extends JavaPlugin {

    /**
     * Set in onEnable and cleared in onDisable, so getInstance() returns null before the plugin is
     * enabled and after it is disabled.
     */
    private static WelviZa instance;

    private ConfigManager configManager;
    private TPAManager tpaManager;
    private RTPManager rtpManager;
    private DeathTPManager deathTPManager;
    private CooldownManager cooldownManager;
    private WarmupManager warmupManager;
    private TPAMenuManager tpaMenuManager;

    @Override
    public void onEnable() {
        // Assigned before any manager is built, so getInstance() already returns this plugin while
        // the constructors below run.
        instance = this;

        // Save default configuration
        saveDefaultConfig();

        // Initialize managers
        this.configManager = new ConfigManager(this);
        // Construction order matters. Each manager receives the plugin, and while an earlier
        // manager's constructor runs, the getters for managers built after it still return null.
        this.cooldownManager = new CooldownManager(this);
        this.warmupManager = new WarmupManager(this);
        this.tpaManager = new TPAManager(this);
        this.rtpManager = new RTPManager(this);
        this.deathTPManager = new DeathTPManager(this);
        this.tpaMenuManager = new TPAMenuManager(this);

        // Register commands
        registerCommands();

        // Register listeners
        registerListeners();

        getLogger().info("WelviZa has been enabled successfully!");
        getLogger().info("Modules loaded: TPA, RTP, DeathTP, GUI Menu");
    }

    @Override
    public void onDisable() {
        // Cancel all active warmups
        if (warmupManager != null) {
            // The null checks let shutdown proceed when onEnable never reached the construction of
            // these managers. Warmups are cancelled before pending requests are cleared.
            warmupManager.cancelAllWarmups();
        }
        
        // Clear all pending TPA requests
        if (tpaManager != null) {
            tpaManager.clearAllRequests();
        }

        getLogger().info("WelviZa has been disabled!");
        // Cleared last so getInstance() still works for anything the shutdown calls above trigger.
        instance = null;
    }

    /**
     * Registers all plugin commands.
     * Commands are defined in plugin.yml and handled by their respective executors.
     */
    private void registerCommands() {
        // Every name here must be declared in plugin.yml. getCommand returns null for an
        // undeclared name, and setExecutor would then throw during enable.
        getCommand("tpa").setExecutor(new TPACommand(this));
        getCommand("tpaccept").setExecutor(new TPAcceptCommand(this));
        getCommand("tpdeny").setExecutor(new TPDenyCommand(this));
        getCommand("tpacancel").setExecutor(new TPACancelCommand(this));
        getCommand("tpatoggle").setExecutor(new TPAToggleCommand(this));
        getCommand("tpaauto").setExecutor(new TPAAutoCommand(this));
        getCommand("tpreload").setExecutor(new TPReloadCommand(this));
        getCommand("wild").setExecutor(new WildCommand(this));
        getCommand("customrtp").setExecutor(new CustomRTPCommand(this));
        getCommand("dback").setExecutor(new DBackCommand(this));
    }

    /**
     * Registers all event listeners for the plugin.
     */
    private void registerListeners() {
        // Listeners are created after every manager exists, so they can fetch any manager through
        // the plugin.
        getServer().getPluginManager().registerEvents(new PlayerMoveListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerDeathListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerConnectionListener(this), this);
        getServer().getPluginManager().registerEvents(new InventoryClickListener(this), this);
    }

    /**
     * Reloads the plugin configuration.
     */
    public void reloadPluginConfig() {
        // Reload the Bukkit config from disk
        reloadConfig();
        // Reload all config values in managers
        configManager.reload();
        // Log successful reload for server console
        getLogger().info("Configuration reloaded!");
    }

    /**
     * Gets the plugin instance.
     * 
     * @return the WelviZa instance
     */
    public static WelviZa getInstance() {
        return instance;
    }

    /**
     * Gets the configuration manager.
     * 
     * @return the ConfigManager instance
     */
    public ConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * Gets the TPA manager.
     * 
     * @return the TPAManager instance
     */
    public TPAManager getTpaManager() {
        return tpaManager;
    }

    /**
     * Gets the RTP manager.
     * 
     * @return the RTPManager instance
     */
    public RTPManager getRtpManager() {
        return rtpManager;
    }

    /**
     * Gets the DeathTP manager.
     * 
     * @return the DeathTPManager instance
     */
    public DeathTPManager getDeathTPManager() {
        return deathTPManager;
    }

    /**
     * Gets the cooldown manager.
     * 
     * @return the CooldownManager instance
     */
    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }

    /**
     * Gets the warmup manager.
     * 
     * @return the WarmupManager instance
     */
    public WarmupManager getWarmupManager() {
        return warmupManager;
    }

    /**
     * Gets the TPA Menu manager.
     * 
     * @return the TPAMenuManager instance
     */
    public TPAMenuManager getTpaMenuManager() {
        return tpaMenuManager;
    }
}
