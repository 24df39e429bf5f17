/*
 * Loads and enables the plugin by hand, then checks the written config and the startup log. It
 * makes one warmup and one pending request, and checks that disabling clears both and that no
 * teleport follows.
 */
package com.welviza;

import static com.welviza.ServerHarness.assertLacks;
import static com.welviza.ServerHarness.assertShows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnableTest {

    @TempDir
    Path dir;

    @Test
    void enableWritesConfigAndRegistersCommandsAndDisableStopsPendingWork() throws Exception {
        // The harness is built but not started, so the plugin's enable step can be driven and
        // observed directly.
        ServerHarness h = new ServerHarness(dir);
        h.server = new standin.StandInServer(h.out::add);
        h.plugin = (WelviZa) h.server.load(getClass().getClassLoader(), dir.toFile());
        h.server.enable();

        assertTrue(Files.readString(dir.resolve("WelviZa/config.yml")).contains("request-expiry: 60"));
        assertShows(h.out, "[INFO] [WelviZa] Modules loaded: TPA, RTP, DeathTP, GUI Menu");

        standin.Console console = new standin.Console(h.server, false);
        for (String line : List.of("join Alice", "join Bob", "join Carol", "Alice /tpa Bob", "Bob /tpaccept", "Carol /tpa Bob")) {
            console.run(line);
        }
        // Bob accepting Alice's request starts one warmup, while Carol's request to Bob stays
        // pending.
        assertEquals(1, h.plugin.getWarmupManager().getActiveWarmupCount());

        h.server.disable();
        assertEquals(0, h.plugin.getWarmupManager().getActiveWarmupCount());
        // Carol's unanswered request is gone after disable.
        assertEquals(0, h.plugin.getTpaManager().getPendingRequestCount(Bukkit.getPlayer("Bob")));
        int before = h.out.size();
        // Five seconds exceeds the warmup, so any teleport still scheduled would show here.
        console.run("wait 5");
        assertLacks(h.out.subList(before, h.out.size()), "teleported");
    }
}
