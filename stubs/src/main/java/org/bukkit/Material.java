// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package org.bukkit;

public enum Material {
    AIR(false),
    STONE(true),
    DIRT(true),
    GRASS_BLOCK(true),
    BEDROCK(true),
    WATER(false),
    LAVA(false),
    FIRE(false),
    SOUL_FIRE(false),
    MAGMA_BLOCK(true),
    CACTUS(true),
    CAMPFIRE(true),
    SOUL_CAMPFIRE(true),
    SWEET_BERRY_BUSH(false),
    PLAYER_HEAD(true),
    ARROW(false);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isAir() {
        return this == AIR;
    }
}
