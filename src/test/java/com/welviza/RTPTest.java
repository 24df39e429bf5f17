/*
 * Drives random teleport through a scripted server. It covers warmup and cooldown timing, the
 * no-warmup path, worlds without RTP, failed searches, the info and help pages, /customrtp
 * permissions and argument checks, the safe-spot rule of LocationUtils, and tab completion.
 */
package com.welviza;

import static com.welviza.ServerHarness.assertLacks;
import static com.welviza.ServerHarness.assertShows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welviza.utils.LocationUtils;

import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RTPTest {

    @TempDir
    Path dir;

    /**
     * Distance in the horizontal plane from X 0, Z 0; height is ignored.
     */
    private static double distanceFromCentre(String player) {
        Location location = Bukkit.getPlayer(player).getLocation();
        return Math.hypot(location.getX(), location.getZ());
    }

    @Test
    void wildWithWarmupTeleportsWithinTheRadiiThenCoolsDown() throws Exception {
        ServerHarness h = new ServerHarness(dir).start("join Alice");
        // The search message comes at once, but the warmup notice comes only after the
        // asynchronous search finishes, hence the waitFor.
        assertShows(h.run("Alice /rtp"), "[Alice] [WelviZa] Finding a safe location...");
        h.waitFor("Teleporting in 3 seconds");
        // 2.9 seconds leaves the three-second warmup unfinished; the next 0.1 completes it.
        assertLacks(h.run("wait 2.9"), "teleported");
        assertTrue(h.run("wait 0.1").stream().anyMatch(line -> line.startsWith("[Alice] [WelviZa] Teleported to X: ")));
        // Y 65 is one above the highest block in this world, where findSafeLocationAsync places a
        // spot.
        assertEquals(65, Bukkit.getPlayer("Alice").getLocation().getBlockY());
        double distance = distanceFromCentre("Alice");
        // The bounds are one block wider than the 100 to 5000 radii, allowing for the half-block
        // centring of the chosen column.
        assertTrue(distance >= 99 && distance < 5001, "distance " + distance);
        // The 60-second cooldown is in force right after the teleport.
        assertShows(h.run("Alice /wild"), "[Alice] [WelviZa] Please wait 60 seconds before using RTP again.");
    }

    @Test
    void wildWithoutWarmupIsInstantAndCoolsDownAtOnce() throws Exception {
        ServerHarness h = new ServerHarness(dir).set("rtp.warmup.enabled", false).start("join Alice");
        h.run("Alice /wildrtp");
        // With the warmup off, the cooldown is already set before the teleport message has been
        // waited for.
        assertShows(h.run("Alice /wild"), "[Alice] [WelviZa] Please wait 60 seconds before using RTP again.");
        assertTrue(h.waitFor("Teleported to X:").stream().anyMatch(line -> line.startsWith("* Alice teleported to world (")));
    }

    @Test
    void wildRefusedInAWorldWithoutAnEnabledEntry() throws Exception {
        // The nether has no enabled RTP entry under the defaults.
        ServerHarness h = new ServerHarness(dir).start("join Alice", "move Alice 0 65 0 world_nether");
        assertShows(h.run("Alice /randomtp"), "[Alice] [WelviZa] RTP is not enabled in this world.");
    }

    @Test
    void wildFailsWhenNoAttemptFindsASpot() throws Exception {
        // Zero attempts means no column is ever tried.
        ServerHarness h = new ServerHarness(dir).set("rtp.max-attempts", 0).start("join Alice");
        h.run("Alice /wild");
        h.waitFor("[Alice] [WelviZa] Could not find a safe location. Please try again.");
        // X 0.5 is where Alice joined, so she was never moved.
        assertEquals(0.5, Bukkit.getPlayer("Alice").getLocation().getX());
    }

    @Test
    void wildInfoAndHelpPages() throws Exception {
        ServerHarness h = new ServerHarness(dir).start("join Alice");
        // Each line reflects a default setting: radii 100 to 5000, a 3-second warmup, a 60-second
        // cooldown.
        assertShows(h.run("Alice /wild info"), "[Alice] Current World: world", "[Alice] RTP Enabled: Yes",
            "[Alice] Radius: 100 - 5000", "[Alice] Warmup: Yes (3 seconds)", "[Alice] Cooldown: 60 seconds");
        assertShows(h.run("Alice /wild help"), "[Alice] /wild info - Show RTP information",
            "[Alice] Aliases: /rtp, /randomtp, /wildrtp");
    }

    @Test
    void customRtpFromAnOpAndTheConsoleWithArgumentChecks() throws Exception {
        ServerHarness h = new ServerHarness(dir).set("rtp.warmup.enabled", false).start("join Alice", "join Bob");
        // A non-op is refused even with otherwise valid arguments.
        assertShows(h.run("Bob /customrtp Alice world 10 20 0 0"), "[Bob] [WelviZa] You do not have permission to use this command.");
        h.run("op Bob");
        assertShows(h.run("Bob /customrtp Alice world 10 20 1000 1000"), "[Bob] Initiated custom RTP for Alice in world world.");
        h.waitFor("[Alice] [WelviZa] Teleported to X:");
        Location location = Bukkit.getPlayer("Alice").getLocation();
        double distance = Math.hypot(location.getX() - 1000, location.getZ() - 1000);
        // Radii 10 to 20 around 1000, 1000, with a block of slack on each side for centring.
        assertTrue(distance >= 9 && distance < 21, "distance " + distance);

        // The console may run it too, here with min 0 and max 5 around the origin in the nether.
        assertShows(h.run("/customrtp Alice world_nether 0 5 0 0"), "[console] [WelviZa] Initiated custom RTP for Alice in world world_nether");
        h.waitFor("[Alice] [WelviZa] Teleported to X:");
        assertEquals("world_nether", Bukkit.getPlayer("Alice").getWorld().getName());

        // Each call below breaks one rule with all else valid: argument count, unknown player,
        // unknown world, a non-integer, a negative radius, and a minimum above the maximum.
        assertShows(h.run("/customrtp Alice world 1"), "[console] Usage: /customrtp <player> <world> <minRadius> <maxRadius> <centerX> <centerZ>");
        assertShows(h.run("/customrtp Zed world 1 2 0 0"), "[console] Player not found or not online.");
        assertShows(h.run("/customrtp Alice mars 1 2 0 0"), "[console] World not found: mars");
        assertShows(h.run("/customrtp Alice world 1 x 0 0"), "[console] Invalid number format. All radius and coordinate values must be integers.");
        assertShows(h.run("/customrtp Alice world -1 2 0 0"), "[console] Radius values must be positive.");
        assertShows(h.run("/customrtp Alice world 5 2 0 0"), "[console] Minimum radius cannot be greater than maximum radius.");
    }

    @Test
    void safeSpotRule() throws Exception {
        ServerHarness h = new ServerHarness(dir).start("join Alice", "join Bob", "op Bob");
        World world = Bukkit.getWorld("world");
        // At Y 65 above the origin there is ground below and room for feet and head.
        assertTrue(LocationUtils.isSafeLocation(new Location(world, 0.5, 65, 0.5)));
        assertFalse(LocationUtils.isSafeLocation(new Location(world, 0.5, 70, 0.5)), "no ground");
        assertFalse(LocationUtils.isSafeLocation(new Location(null, 0.5, 65, 0.5)), "no world");
        // Magma as ground is solid but a hazard.
        world.getBlockAt(1, 64, 1).setType(Material.MAGMA_BLOCK);
        assertFalse(LocationUtils.isSafeLocation(new Location(world, 1.5, 65, 1.5)), "hazard as ground");
        // Fire in the feet block is neither solid nor liquid, yet it is still a hazard.
        world.getBlockAt(3, 65, 3).setType(Material.FIRE);
        assertFalse(LocationUtils.isSafeLocation(new Location(world, 3.5, 65, 3.5)), "feet in fire");
        // Stone at Y 66 fills the head block.
        world.getBlockAt(2, 66, 2).setType(Material.STONE);
        assertFalse(LocationUtils.isSafeLocation(new Location(world, 2.5, 65, 2.5)), "no room for the head");

        // The future runs off the main thread, so join waits for it; column 4, 4 is untouched and
        // gives the block centre at Y 65.
        assertEquals(new Location(world, 4.5, 65, 4.5), LocationUtils.findSafeLocationAsync(world, 4, 4).join());
        // Water at Y 65 over column 5, 5 leaves no safe spot there, so the future completes with
        // null rather than failing.
        world.getBlockAt(5, 65, 5).setType(Material.WATER);
        assertNull(LocationUtils.findSafeLocationAsync(world, 5, 5).join());

        // Both radii 0 leave only the centre column 5, 5, the one made unsafe above, so the search
        // fails.
        h.run("Bob /customrtp Alice world 0 0 5 5");
        h.waitFor("[Alice] [WelviZa] Could not find a safe location. Please try again.");
    }

    @Test
    void tabCompletion() throws Exception {
        // Bob is an op standing at X 7, which the centre suggestions use.
        ServerHarness h = new ServerHarness(dir).start("join Alice", "join Bob", "join Anna", "op Bob", "move Bob 7 65 7");
        assertShows(h.run("tab Alice /rtp h"), "  [help]");
        // Alice is left out as the sender, so only Anna matches "A".
        assertShows(h.run("tab Alice /tpa A"), "  [Anna]");
        // Alice, not an op, gets an empty list, where op Bob gets names below.
        assertShows(h.run("tab Alice /customrtp "), "  []");
        // Matching ignores case, so "a" finds Alice and Anna.
        assertShows(h.run("tab Bob /customrtp a"), "  [Alice, Anna]");
        assertShows(h.run("tab Bob /customrtp Alice world_"), "  [world_nether]");
        assertShows(h.run("tab Bob /customrtp Alice world "), "  [100, 500, 1000]");
        // The centre position offers 0 and the sender's own X, 7.
        assertShows(h.run("tab Bob /customrtp Alice world 100 1000 "), "  [0, 7]");
    }
}
