package com.welviza.managers;

import com.welviza.WelviZa;
import com.welviza.config.ConfigManager;
import com.welviza.utils.MessageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Manages the TPA menu: a paged chest of the other online players' heads.
 */
public class TPAMenuManager {

    private final WelviZa plugin;

    /**
     * Constructor
     */
    public TPAMenuManager(WelviZa plugin) {
        this.plugin = plugin;
    }

    /**
     * Opens a page of the TPA menu for a player (0 is the first page).
     * With more players than the menu holds, the last two slots hold the previous and next buttons.
     */
    public void openMenu(Player player, int page) {
        List<Player> targets = Bukkit.getOnlinePlayers().stream()
            .filter(online -> !online.equals(player))
            .collect(Collectors.toList());

        if (targets.isEmpty()) {
            MessageUtils.sendConfigMessage(player, "gui.no-players");
            return;
        }

        ConfigManager config = plugin.getConfigManager();
        int size = config.getGuiSize();
        int perPage = targets.size() > size ? size - 2 : size;
        int totalPages = (targets.size() + perPage - 1) / perPage;
        // Players may have left since the page was shown, so the page is kept in range.
        page = Math.max(0, Math.min(page, totalPages - 1));

        MenuHolder holder = new MenuHolder();
        String title = config.getGuiTitle()
            .replace("{page}", String.valueOf(page + 1))
            .replace("{total}", String.valueOf(totalPages));
        holder.inventory = Bukkit.createInventory(holder, size, MessageUtils.parse(title));

        int first = page * perPage;
        for (int i = first; i < Math.min(first + perPage, targets.size()); i++) {
            String name = targets.get(i).getName();
            holder.heads.put(i - first, name);
            holder.inventory.setItem(i - first, createItem(Material.PLAYER_HEAD, "<yellow>" + name));
        }

        if (page > 0) {
            holder.buttons.put(size - 2, page - 1);
            holder.inventory.setItem(size - 2, createItem(Material.ARROW, "<gray>Previous page"));
        }
        if (page < totalPages - 1) {
            holder.buttons.put(size - 1, page + 1);
            holder.inventory.setItem(size - 1, createItem(Material.ARROW, "<gray>Next page"));
        }

        MessageUtils.sendConfigMessage(player, "gui.opened");
        player.openInventory(holder.inventory);
    }

    private ItemStack createItem(Material material, String name) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(MessageUtils.parse(name));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Marks a TPA menu inventory and remembers what each of its slots does.
     */
    public static class MenuHolder implements InventoryHolder {

        private final Map<Integer, String> heads = new HashMap<>();
        private final Map<Integer, Integer> buttons = new HashMap<>();
        private Inventory inventory;

        @Override
        public Inventory getInventory() {
            return inventory;
        }

        /**
         * Returns the name of the player whose head is in the slot, or null.
         */
        public String getTargetAt(int slot) {
            return heads.get(slot);
        }

        /**
         * Returns the page that the button in the slot opens, or null.
         */
        public Integer getPageAt(int slot) {
            return buttons.get(slot);
        }
    }
}
