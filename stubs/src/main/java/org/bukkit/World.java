// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.generator.WorldInfo;

public interface World extends WorldInfo {

    Block getBlockAt(int x, int y, int z);

    Block getHighestBlockAt(int x, int z);
}
