/*
 * Runs a scripted server to check death handling and quit cleanup: a private death notice with
 * one-use /dback, the effect of the two death flags, and that quitting drops requests, warmup,
 * cooldown and death location.
 */
package com.welviza;

import static com.welviza.ServerHarness.assertLacks;
import static com.welviza.ServerHarness.assertShows;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathAndQuitTest {

    @TempDir
    Path dir;

    @Test
    void deathIsToldPrivatelyAndDbackTakesThePlayerBackOnce() throws Exception {
        ServerHarness h = new ServerHarness(dir).start("join Alice", "move Alice -3.5 65 12.2");
        assertShows(h.run("Alice /dback"), "[Alice] [WelviZa] You have no recorded death location.");
        var printed = h.run("die Alice");
        // Alice stands at -3.5, 65, 12.2 and the notice shows block coordinates, so X -3.5 floors
        // to -4 and Z 12.2 to 12.
        assertShows(printed, "[Alice] [WelviZa] You died at X: -4, Y: 65, Z: 12 in world.", "[Alice]  [GO BACK](/dback)");
        assertLacks(printed, "[broadcast]");
        // The teleport goes to the exact saved point, not the block centre.
        assertShows(h.run("Alice /dback"), "* Alice teleported to world (-3.5, 65.0, 12.2)",
            "[Alice] [WelviZa] Teleported to your death location!");
        // The saved location is used up by one /dback.
        assertShows(h.run("Alice /dback"), "[Alice] [WelviZa] You have no recorded death location.");
    }

    @Test
    void deathFlagsOffKeepThePublicMessageAndSendNoPrivateOne() throws Exception {
        ServerHarness h = new ServerHarness(dir).set("deathtp.cancel-death-message", false)
            .set("deathtp.private-message", false).start("join Alice", "move Alice 9 65 9");
        var printed = h.run("die Alice");
        assertShows(printed, "[broadcast] Alice died");
        assertLacks(printed, "You died");
        // The death location is saved even with both flags off.
        assertShows(h.run("Alice /dback"), "* Alice teleported to world (9.0, 65.0, 9.0)");
    }

    @Test
    void quitCancelsRequestsBothWaysAndClearsWarmupCooldownAndDeath() throws Exception {
        ServerHarness h = new ServerHarness(dir).start("join Alice", "join Bob", "join Carol",
            "Alice /tpa Bob", "Carol /tpa Alice", "die Alice", "Alice /wild");
        h.waitFor("[Alice] [WelviZa] Teleporting in 3 seconds.");
        // Carol's request to Alice ends with Alice's quit, and Carol is told Alice is offline.
        assertShows(h.run("quit Alice"), "[Carol] [WelviZa] That player is not online.");
        assertShows(h.run("Bob /tpaccept"), "[Bob] [WelviZa] You have no pending TPA requests.");
        h.run("join Alice");
        // Waiting past the three-second warmup brings no teleport, so the warmup was cleared.
        assertLacks(h.run("wait 4"), "teleported");
        assertShows(h.run("Alice /dback"), "[Alice] [WelviZa] You have no recorded death location.");
        // Alice had already sent a request before quitting, so this one going through shows her
        // cooldown was cleared.
        assertShows(h.run("Alice /tpa Bob"), "[Alice] [WelviZa] TPA request sent to Bob.");
    }
}
