// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {

    Location getLocation();

    boolean teleport(Location location);

    World getWorld();

    UUID getUniqueId();
}
