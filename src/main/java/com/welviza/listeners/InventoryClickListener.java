package com.welviza.listeners;

import com.welviza.WelviZa;
import com.welviza.managers.TPAMenuManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Handles clicks in the TPA menu; clicks in other inventories are left alone.
 */
public class InventoryClickListener implements Listener {

    private final WelviZa plugin;

    public InventoryClickListener(WelviZa plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof TPAMenuManager.MenuHolder menu)) {
            return;
        }

        // Nothing can be taken out of the menu.
        event.setCancelled(true);

        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        // Inventories must not be opened or closed inside the click handler, so the click acts on the next tick.
        String target = menu.getTargetAt(event.getRawSlot());
        if (target != null) {
            Bukkit.getScheduler().runTask(plugin, () -> {
                player.closeInventory();
                // The same checks and messages as /tpa <name>.
                player.performCommand("tpa " + target);
            });
            return;
        }

        Integer page = menu.getPageAt(event.getRawSlot());
        if (page != null) {
            Bukkit.getScheduler().runTask(plugin, () -> plugin.getTpaMenuManager().openMenu(player, page));
        }
    }
}
