package com.welviza.utils;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * Utility class for finding and checking teleport locations.
 */
public class LocationUtils {

    /**
     * Blocks that hurt a player who stands on or in them.
     */
    private static final Set<Material> HAZARDS = EnumSet.of(
            Material.LAVA, Material.FIRE, Material.SOUL_FIRE, Material.MAGMA_BLOCK,
            Material.CACTUS, Material.CAMPFIRE, Material.SOUL_CAMPFIRE, Material.SWEET_BERRY_BUSH);

    private LocationUtils() {
        // Prevent instantiation
    }

    /**
     * Finds the safe spot in a column, standing on its highest block.
     * The search runs off the main thread, so a caller may join it from a pool thread.
     *
     * @param world The world
     * @param x     Block X coordinate
     * @param z     Block Z coordinate
     * @return A future with the centre of the block above the highest block, or null where that is not safe
     */
    public static CompletableFuture<Location> findSafeLocationAsync(World world, int x, int z) {
        return CompletableFuture.supplyAsync(() -> {
            Block highest = world.getHighestBlockAt(x, z);
            Location location = new Location(world, x + 0.5, highest.getY() + 1, z + 0.5);
            return isSafeLocation(location) ? location : null;
        });
    }

    /**
     * Checks that a player can stand at a location: solid ground that is not a hazard, and room
     * for feet and head (neither solid, liquid nor a hazard).
     *
     * @param location The location to check
     * @return true if safe, false otherwise
     */
    public static boolean isSafeLocation(Location location) {
        if (location == null || location.getWorld() == null) {
            return false;
        }

        Block feet = location.getBlock();
        Block ground = feet.getRelative(0, -1, 0);
        Block head = feet.getRelative(0, 1, 0);

        if (!ground.getType().isSolid() || HAZARDS.contains(ground.getType())) {
            return false;
        }
        return isFree(feet) && isFree(head);
    }

    private static boolean isFree(Block block) {
        return !block.getType().isSolid() && !block.isLiquid() && !HAZARDS.contains(block.getType());
    }

    /**
     * Checks if two locations are in the same block of the same world.
     *
     * @param from The first location
     * @param to   The second location
     * @return true if both are in the same block, false otherwise
     */
    public static boolean hasSameBlock(Location from, Location to) {
        return from.getWorld() == to.getWorld()
                && from.getBlockX() == to.getBlockX()
                && from.getBlockY() == to.getBlockY()
                && from.getBlockZ() == to.getBlockZ();
    }
}
