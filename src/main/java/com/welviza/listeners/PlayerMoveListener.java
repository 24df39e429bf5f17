package com.welviza.listeners;

import com.welviza.WelviZa;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Hands player movement to the warmup manager, which cancels a warmup on a move to another block.
 */
public class PlayerMoveListener implements Listener {

    private final WelviZa plugin;

    public PlayerMoveListener(WelviZa plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        plugin.getWarmupManager().handlePlayerMove(event.getPlayer(), event.getFrom(), event.getTo());
    }
}
