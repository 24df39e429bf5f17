package com.welviza.models;

/**
 * Represents Random Teleport settings for a specific world.
 * Contains all parameters needed to generate random coordinates.
 */
public class RTPSettings {

    /**
     * Arguments are normalised in the constructor, so every field is fixed after creation and
     * minRadius never exceeds maxRadius.
     */
    private final String worldName;
    private final boolean enabled;
    private final int minRadius;
    private final int maxRadius;
    private final int centerX;
    private final int centerZ;
    private final Algorithm algorithm;

    /**
     * Algorithm types for coordinate generation.
     */
    public enum Algorithm {
        CIRCLE, // Generates coordinates in a circular pattern
        SQUARE  // Generates coordinates in a square pattern
    }

    /**
     * Creates a new RTPSettings instance.
     *
     * @param worldName  World name
     * @param enabled    Whether RTP is enabled for this world
     * @param minRadius  Minimum distance from center
     * @param maxRadius  Maximum distance from center
     * @param centerX    Center X coordinate
     * @param centerZ    Center Z coordinate
     * @param algorithm  Algorithm type (circle or square)
     */
    public RTPSettings(String worldName, boolean enabled, int minRadius, int maxRadius, int centerX, int centerZ, String algorithm) {
        this.worldName = worldName;
        this.enabled = enabled;
        // Bounds given in either order are normalised, so (500, 100) stores min 100 and max 500.
        // The generators below rely on max - min never being negative.
        this.minRadius = Math.min(minRadius, maxRadius); // Ensure min <= max
        this.maxRadius = Math.max(minRadius, maxRadius);
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.algorithm = parseAlgorithm(algorithm);
    }

    /**
     * Parses algorithm string to enum.
     *
     * @param algorithm Algorithm string
     * @return Algorithm enum
     */
    private Algorithm parseAlgorithm(String algorithm) {
        try {
            // Matching ignores case, so "square" and "Square" both select SQUARE. Any other name
            // falls back to CIRCLE instead of failing.
            return Algorithm.valueOf(algorithm.toUpperCase());
        } catch (IllegalArgumentException e) {
            return Algorithm.CIRCLE; // Default to circle
        }
    }

    // Getters

    public String getWorldName() {
        return worldName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMinRadius() {
        return minRadius;
    }

    public int getMaxRadius() {
        return maxRadius;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterZ() {
        return centerZ;
    }

    public Algorithm getAlgorithm() {
        return algorithm;
    }

    /**
     * Generate random coordinates based on the configured algorithm.
     *
     * @return int array containing [x, z] coordinates
     */
    public int[] generateRandomCoordinates() {
        // Anything other than CIRCLE takes the square branch.
        if (algorithm == Algorithm.CIRCLE) {
            return generateCircleCoordinates();
        } else {
            return generateSquareCoordinates();
        }
    }

    /**
     * Generate random coordinates in a circular pattern.
     *
     * @return int array containing [x, z] coordinates
     */
    private int[] generateCircleCoordinates() {
        // Generate random angle (0 to 2π)
        double angle = Math.random() * 2 * Math.PI;

        // Generate random radius within the specified range
        double radius = minRadius + Math.random() * (maxRadius - minRadius);

        // Convert polar coordinates to Cartesian
        int x = centerX + (int) (radius * Math.cos(angle));
        // Math.random() is in [0, 1), so the radius runs from minRadius up to but not including
        // maxRadius; with 100 and 500 it falls in [100, 500). The int cast truncates toward zero,
        // which can pull a point slightly nearer the center.
        int z = centerZ + (int) (radius * Math.sin(angle));

        return new int[] { x, z };
    }

    /**
     * Generate random coordinates in a square pattern.
     *
     * @return int array containing [x, z] coordinates
     */
    private int[] generateSquareCoordinates() {
        // Calculate the range for both X and Z
        int rangeX = maxRadius - minRadius;
        // Both axes use the same span. When min equals max the span is 0 and each offset is
        // exactly minRadius.
        int rangeZ = maxRadius - minRadius;

        // Generate random coordinates
        // Note: In square pattern, we can have coordinates in any quadrant
        // So we need to ensure at least minRadius distance from center
        int signX = Math.random() < 0.5 ? -1 : 1;
        int signZ = Math.random() < 0.5 ? -1 : 1;

        // Generate random distance from center (between minRadius and maxRadius)
        int distX = minRadius + (int) (Math.random() * rangeX);
        // Each axis keeps at least minRadius on its own; with 100 and 500 both offsets lie in
        // [100, 499]. The point never falls in the band of width 2*minRadius along either axis.
        int distZ = minRadius + (int) (Math.random() * rangeZ);

        // Apply sign and center offset
        int x = centerX + (signX * distX);
        // Signs are drawn separately, so all four quadrants are equally likely.
        int z = centerZ + (signZ * distZ);

        return new int[] { x, z };
    }

    /**
     * Returns a string representation of these settings.
     */
    @Override
    public String toString() {
        return String.format("RTPSettings{world=%s, enabled=%s, radius=%d-%d, center=(%d,%d), algorithm=%s}",
                worldName, enabled, minRadius, maxRadius, centerX, centerZ, algorithm);
    }
}
