/*
 * Checks the TPA menu: the case with no one else online, heads for the other players, a head click
 * sending a request, and page buttons on a small menu.
 */
package com.welviza;

import static com.welviza.ServerHarness.assertLacks;
import static com.welviza.ServerHarness.assertShows;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {

    @TempDir
    Path dir;

    @Test
    void menuShowsOtherPlayersAndAHeadSendsARequest() throws Exception {
        ServerHarness h = new ServerHarness(dir).start("join Alice");
        assertShows(h.run("Alice /tpa"), "[Alice] [WelviZa] No players available for TPA requests.");
        h.run("join Bob", "join Carol");
        assertShows(h.run("Alice /tpa"), "[Alice] [WelviZa] Opening TPA menu...", "* Alice opens \"TPA Menu (1/1)\" (54 slots)",
            "    slot 0: PLAYER_HEAD \"Bob\"", "    slot 1: PLAYER_HEAD \"Carol\"");
        // The click is cancelled, so nothing is taken from the menu.
        assertLacks(h.run("click Alice 1"), "took");
        // The click acts on the next tick, so the close and the request appear only after a short
        // wait.
        assertShows(h.run("wait 0.05"), "* Alice closes the inventory", "[Alice] [WelviZa] TPA request sent to Carol.",
            "[Carol]  [ACCEPT](/tpaccept)  [DENY](/tpdeny)");
    }

    @Test
    void pageButtonsTurnThePages() throws Exception {
        // A size of 13 gives a 9-slot menu here. With 10 other players, more than 9, each page
        // holds 9 - 2 = 7 heads, so there are (10 + 7 - 1) / 7 = 2 pages.
        ServerHarness h = new ServerHarness(dir).set("gui.size", 13).start("join Alice");
        for (int i = 1; i <= 10; i++) {
            h.run("join P" + i);
        }
        var first = h.run("Alice /tpa");
        assertShows(first, "* Alice opens \"TPA Menu (1/2)\" (9 slots)", "    slot 6: PLAYER_HEAD \"P7\"",
            "    slot 8: ARROW \"Next page\"");
        assertLacks(first, "Previous");
        var second = h.run("click Alice 8", "wait 0.05");
        // Page 2 starts at player index 7, so P8 to P10 fill slots 0 to 2, and the previous button
        // sits at slot 9 - 2 = 7.
        assertShows(second, "* Alice opens \"TPA Menu (2/2)\" (9 slots)", "    slot 0: PLAYER_HEAD \"P8\"",
            "    slot 2: PLAYER_HEAD \"P10\"", "    slot 7: ARROW \"Previous page\"");
        assertLacks(second, "Next");
        assertShows(h.run("click Alice 7", "wait 0.05"), "* Alice opens \"TPA Menu (1/2)\" (9 slots)");
    }
}
