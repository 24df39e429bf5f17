// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package org.bukkit.inventory;

public interface Inventory {

    void setItem(int index, ItemStack item);

    InventoryHolder getHolder();
}
