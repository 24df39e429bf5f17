/*
 * Drives the TPA commands end to end through ServerHarness: each test starts a fresh server in its
 * own temporary folder, optionally overriding config.yml keys with set before start, then runs
 * console lines (joins, moves, player commands, waits) and checks the printed lines with
 * assertShows and assertLacks. Each run returns only what that run printed, so the order of runs
 * matters: a request must be sent before it can be accepted, denied or cancelled, and config
 * written after start takes effect only after a reload.
 */
package com.welviza;

import static com.welviza.ServerHarness.assertLacks;
import static com.welviza.ServerHarness.assertShows;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TPATest {

    /**
     * JUnit gives each test method a fresh folder here, so a config.yml written by one test never
     * reaches another.
     */
    @TempDir
    Path dir;

    @Test
    void tpaSendsRequestWithButtonsAndSound() throws Exception {
        // Checks both sides of one request: the sender's confirmation, the receiver's prompt with
        // accept and deny buttons printed as label and command, and the request sound at volume
        // 1.0 and pitch 1.0.
        ServerHarness h = new ServerHarness(dir).start("join Alice", "join Bob");
        assertShows(h.run("Alice /tpa Bob"),
            "[Alice] [WelviZa] TPA request sent to Bob.",
            "[Bob] [WelviZa] Alice wants to teleport to you!",
            "[Bob]  [ACCEPT](/tpaccept)  [DENY](/tpdeny)",
            "* Bob hears minecraft:entity.experience_orb.pickup (volume 1.0, pitch 1.0)");
    }

    @Test
    void legacySoundNameKeepsUnderscoresInsideAKeyPart() throws Exception {
        // The enum-style name has three underscores, but the expected key block.note_block.pling
        // turns only two of them into dots, so replacing every underscore would fail this test.
        ServerHarness h = new ServerHarness(dir).set("sounds.request.name", "BLOCK_NOTE_BLOCK_PLING").start("join Alice", "join Bob");
        assertShows(h.run("Alice /tpa Bob"), "* Bob hears minecraft:block.note_block.pling (volume 1.0, pitch 1.0)");
    }

    @Test
    void tpaRefusals() throws Exception {
        ServerHarness h = new ServerHarness(dir).start("join Alice", "join Bob", "join Carol");
        assertShows(h.run("Alice /tpa Zed"), "[Alice] [WelviZa] That player is not online.");
        assertShows(h.run("Alice /tpa Alice"), "[Alice] [WelviZa] You cannot send a TPA request to yourself.");
        assertShows(h.run("Carol /tpatoggle"), "[Carol] [WelviZa] TPA requests are now DISABLED.");
        assertShows(h.run("Alice /tpa Carol"), "[Alice] [WelviZa] Carol has TPA requests disabled.");
        h.run("Alice /tpa Bob");
        assertShows(h.run("Alice /tpa Bob"), "[Alice] [WelviZa] You already have a pending request to this player.");
        assertShows(h.run("Carol /tpatoggle"), "[Carol] [WelviZa] TPA requests are now ENABLED.");
        // Carol accepts requests again, yet this one is refused because Alice already sent a
        // request to Bob two steps earlier.
        assertShows(h.run("Alice /tpa Carol"), "[Alice] [WelviZa] Please wait 30 seconds before sending another request.");
        // A line with no player name runs as the console, which the command turns away.
        assertShows(h.run("/tpa Bob"), "[console] This command can only be used by players.");
    }

    @Test
    void autoAcceptAcceptsAtOnce() throws Exception {
        // Warmup is off so the accepted teleport happens within the same run, and Bob is moved
        // first so his spot (7, 65, 7) appears in the teleport line.
        ServerHarness h = new ServerHarness(dir).set("tpa.warmup.enabled", false).start("join Alice", "join Bob", "move Bob 7 65 7");
        assertShows(h.run("Bob /tpaauto"), "[Bob] [WelviZa] Auto-accept TPA is now ENABLED.");
        assertShows(h.run("Alice /tpa Bob"), "* Alice teleported to world (7.0, 65.0, 7.0)",
            "[Alice] [WelviZa] Teleported successfully!", "[Bob] [WelviZa] TPA request accepted!");
        assertShows(h.run("Bob /tpaauto"), "[Bob] [WelviZa] Auto-accept TPA is now DISABLED.");
    }

    @Test
    void tpacceptCountsDownAndTeleportsToWhereTheReceiverStood() throws Exception {
        ServerHarness h = new ServerHarness(dir).start("join Alice", "join Bob", "move Bob 10.5 65 10.5", "Alice /tpa Bob");
        assertShows(h.run("Bob /tpaccept"), "[Alice] [WelviZa] Teleporting in 3 seconds. Don't move!",
            "[Bob] [WelviZa] TPA request accepted!");
        // Bob moves after accepting, and after 2 of the 3 warmup seconds only the countdown sound
        // has played.
        List<String> printed = h.run("move Bob 20 65 20", "wait 2");
        assertShows(printed, "* Alice hears minecraft:block.note_block.hat (volume 0.3, pitch 1.0)");
        assertLacks(printed, "teleported");
        // The third second ends the warmup, and Alice lands at 10.5, 65, 10.5, where Bob stood
        // when he accepted, not at his new spot.
        assertShows(h.run("wait 1"), "* Alice teleported to world (10.5, 65.0, 10.5)", "[Alice] [WelviZa] Teleported successfully!");
        assertShows(h.run("Bob /tpaccept"), "[Bob] [WelviZa] You have no pending TPA requests.");
    }

    @Test
    void movingToAnotherBlockCancelsTheWarmup() throws Exception {
        ServerHarness h = new ServerHarness(dir).start("join Alice", "join Bob", "Alice /tpa Bob", "Bob /tpaccept");
        // Block coordinates are the floor of each coordinate: 0.9, 65.5, 0.1 is block (0, 65, 0),
        // which must not cancel, while x 1.5 gives block x 1, which must.
        assertLacks(h.run("move Alice 0.9 65.5 0.1"), "cancelled");
        assertShows(h.run("move Alice 1.5 65 0.5"), "[Alice] [WelviZa] Teleportation cancelled because you moved!");
        // Four seconds outlast the 3-second warmup, so a teleport that survived the cancel would
        // show here.
        assertLacks(h.run("wait 4"), "teleported");
    }

    @Test
    void tpdenyTellsBoth() throws Exception {
        ServerHarness h = new ServerHarness(dir).start("join Alice", "join Bob");
        assertShows(h.run("Bob /tpdeny"), "[Bob] [WelviZa] You have no pending TPA requests.");
        h.run("Alice /tpa Bob");
        assertShows(h.run("Bob /tpdeny"), "[Alice] [WelviZa] TPA request denied.", "[Bob] [WelviZa] TPA request denied.");
        // After the deny the request is gone, so accepting finds nothing.
        assertShows(h.run("Bob /tpaccept"), "[Bob] [WelviZa] You have no pending TPA requests.");
    }

    @Test
    void tpacancelTellsBoth() throws Exception {
        ServerHarness h = new ServerHarness(dir).start("join Alice", "join Bob");
        assertShows(h.run("Alice /tpacancel"), "[Alice] [WelviZa] You have no sent TPA requests.");
        h.run("Alice /tpa Bob");
        assertShows(h.run("Alice /tpacancel"), "[Alice] [WelviZa] TPA request cancelled.", "[Bob] [WelviZa] TPA request cancelled.");
        assertShows(h.run("Bob /tpaccept"), "[Bob] [WelviZa] You have no pending TPA requests.");
    }

    @Test
    void requestExpires() throws Exception {
        ServerHarness h = new ServerHarness(dir).set("tpa.request-expiry", 1).start("join Alice", "join Bob", "Alice /tpa Bob");
        // Both real time (1.1 s of sleep) and game time (wait 1) pass beyond the 1-second expiry
        // before the expiry message is expected.
        Thread.sleep(1100);
        assertShows(h.run("wait 1"), "[Alice] [WelviZa] TPA request has expired.");
        assertShows(h.run("Bob /tpaccept"), "[Bob] [WelviZa] You have no pending TPA requests.");
    }

    @Test
    void reloadRereadsConfigAndNeedsPermission() throws Exception {
        ServerHarness h = new ServerHarness(dir).start("join Alice", "join Bob", "op Bob");
        // The config is rewritten with the GUI off, but until a reload /tpa without a target still
        // opens the menu.
        h.set("gui.enabled", false).writeConfig();
        assertShows(h.run("Alice /tpreload"), "[Alice] [WelviZa] You do not have permission to use this command.");
        assertShows(h.run("Alice /tpa"), "* Alice opens \"TPA Menu (1/1)\" (54 slots)");
        // Alice lacks permission to reload, while the console may.
        assertShows(h.run("/tpreload"), "[console] [WelviZa] Configuration reloaded successfully!");
        assertShows(h.run("Alice /tpa"), "[Alice] Usage: /tpa <player>");
        h.set("gui.enabled", true).writeConfig();
        // The opped Bob can reload through /wild reload, which brings the GUI back for /tpa
        // without a target.
        assertShows(h.run("Bob /wild reload"), "[Bob] [WelviZa] Configuration reloaded successfully!");
        assertShows(h.run("Alice /tpa"), "[Alice] [WelviZa] Opening TPA menu...");
    }
}
