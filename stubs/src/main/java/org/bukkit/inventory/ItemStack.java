// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private Component displayName;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /** A copy, as on the real server: changes count once set back with setItemMeta. */
    public ItemMeta getItemMeta() {
        Component[] name = {displayName};
        return new ItemMeta() {
            @Override
            public Component displayName() {
                return name[0];
            }

            @Override
            public void displayName(Component displayName) {
                name[0] = displayName;
            }
        };
    }

    public boolean setItemMeta(ItemMeta meta) {
        displayName = meta == null ? null : meta.displayName();
        return true;
    }
}
