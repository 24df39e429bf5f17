// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface InventoryView {

    Inventory getTopInventory();

    HumanEntity getPlayer();
}
