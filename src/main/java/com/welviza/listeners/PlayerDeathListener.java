/*
 * On each death, saves the location through the death-TP manager. Then, as the two config flags
 * allow, it drops the public death message and sends the player a private notice with that
 * location.
 */
package com.welviza.listeners;

import com.welviza.WelviZa;
import com.welviza.managers.DeathTPManager;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Records where a player died and tells them, with a button back.
 */
public class PlayerDeathListener implements Listener {

    private final WelviZa plugin;

    public PlayerDeathListener(WelviZa plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        // The location is read during the death event, before respawn, so it is where the player
        // died.
        Location deathLocation = player.getLocation();
        DeathTPManager deathTPManager = plugin.getDeathTPManager();

        deathTPManager.saveDeathLocation(player, deathLocation);

        if (plugin.getConfigManager().isCancelDeathMessage()) {
            event.deathMessage(null);
        }

        if (plugin.getConfigManager().isDeathMessagePrivate()) {
            deathTPManager.sendDeathNotification(player, deathLocation);
        }
    }
}
