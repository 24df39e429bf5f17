// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;

public interface Player extends HumanEntity {

    boolean isOnline();

    void playSound(Location location, Sound sound, float volume, float pitch);

    boolean performCommand(String command);
}
