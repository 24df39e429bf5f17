/*
 * On quit, clears what four managers hold for the leaving player, keyed by UUID, so nothing
 * carries over if they rejoin.
 */
package com.welviza.listeners;

import com.welviza.WelviZa;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Clears a leaving player's requests, warmup, cooldowns and death location.
 */
public class PlayerConnectionListener implements Listener {

    private final WelviZa plugin;

    public PlayerConnectionListener(WelviZa plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // The UUID is read once and passed to each manager, so all four clear the same key.
        UUID playerId = event.getPlayer().getUniqueId();
        plugin.getTpaManager().clearPlayerData(playerId);
        plugin.getWarmupManager().clearPlayerData(playerId);
        plugin.getCooldownManager().clearPlayerData(playerId);
        plugin.getDeathTPManager().clearPlayerData(playerId);
    }
}
