// Part of the stand-in Paper server (not the real one) that loads and drives the plug-in here.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/** A flat world: bedrock at the bottom, stone and dirt, grass at y 64, air above; blocks can be set. */
public class StandInWorld implements World {

    static final int GROUND = 64;

    private final String name;
    private final Map<Pos, Material> changed = new ConcurrentHashMap<>();

    private record Pos(int x, int y, int z) {
    }

    public StandInWorld(String name) {
        this.name = name;
    }

    Material typeAt(int x, int y, int z) {
        Material type = changed.get(new Pos(x, y, z));
        if (type != null) {
            return type;
        }
        if (y < getMinHeight() || y > GROUND) {
            return Material.AIR;
        }
        return y == getMinHeight() ? Material.BEDROCK : y < GROUND - 3 ? Material.STONE
                : y < GROUND ? Material.DIRT : Material.GRASS_BLOCK;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StandInBlock(x, y, z);
    }

    @Override
    public Block getHighestBlockAt(int x, int z) {
        int y = getMaxHeight() - 1;
        while (y > getMinHeight() && typeAt(x, y, z).isAir()) {
            y--;
        }
        return new StandInBlock(x, y, z);
    }

    /**
     * Spawn is always at 0.5, 65, 0.5 on the grass here, unlike a real world, whose spawn point
     * can be moved.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0.5, GROUND + 1, 0.5);
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The height limits are fixed at -64 and 320 in this stub, whereas a real world takes them
     * from its dimension type.
     */
    int getMinHeight() {
        return -64;
    }

    int getMaxHeight() {
        return 320;
    }

    private final class StandInBlock implements Block {

        private final int x;
        private final int y;
        private final int z;

        StandInBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public Material getType() {
            return typeAt(x, y, z);
        }

        @Override
        public void setType(Material type) {
            changed.put(new Pos(x, y, z), type);
        }

        @Override
        public boolean isLiquid() {
            return getType() == Material.WATER || getType() == Material.LAVA;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public Block getRelative(int modX, int modY, int modZ) {
            return new StandInBlock(x + modX, y + modY, z + modZ);
        }
    }
}
