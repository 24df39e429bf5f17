// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {

    Material getType();

    void setType(Material type);

    boolean isLiquid();

    int getY();

    Block getRelative(int modX, int modY, int modZ);
}
