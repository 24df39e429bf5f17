// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package org.bukkit.configuration.file;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {

    public abstract void loadFromString(String contents);
}
