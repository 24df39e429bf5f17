// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package org.bukkit.inventory.meta;

import net.kyori.adventure.text.Component;

public interface ItemMeta {

    Component displayName();

    void displayName(Component displayName);
}
