package com.welviza;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

import standin.Console;
import standin.StandInServer;

/**
 * Test helper: the stand-in server with the plug-in loaded from plugin.yml as the console loads it,
 * driven by console lines, with ticks advanced by the test instead of real time.
 */
public class ServerHarness {

    public final List<String> out = Collections.synchronizedList(new ArrayList<>());
    public StandInServer server;
    public WelviZa plugin;
    private Console console;
    private final Path pluginsFolder;
    private final Map<String, Object> config;

    public ServerHarness(Path pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            this.config = new Yaml().load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Changes a setting of the default config.yml before the start. */
    @SuppressWarnings("unchecked")
    public ServerHarness set(String path, Object value) {
        Map<String, Object> section = config;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        section.put(keys[keys.length - 1], value);
        return this;
    }

    /** Writes the config to the data folder and loads and enables the plug-in. */
    public ServerHarness start(String... lines) throws Exception {
        writeConfig();
        server = new StandInServer(out::add);
        plugin = (WelviZa) server.load(getClass().getClassLoader(), pluginsFolder.toFile());
        server.enable();
        console = new Console(server, false);
        run(lines);
        return this;
    }

    public void writeConfig() throws IOException {
        Path file = pluginsFolder.resolve("WelviZa/config.yml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, new Yaml().dump(config));
    }

    /** Runs console lines and returns what they printed. */
    public List<String> run(String... lines) throws InterruptedException {
        int from = out.size();
        for (String line : lines) {
            console.run(line);
        }
        return new ArrayList<>(out.subList(from, out.size()));
    }

    /** Ticks, letting pool threads hand their results back, until a line containing text is printed. */
    public List<String> waitFor(String text) throws InterruptedException {
        int from = out.size();
        for (int tick = 0; tick < 500; tick++) {
            List<String> printed = new ArrayList<>(out.subList(from, out.size()));
            if (printed.stream().anyMatch(line -> line.contains(text))) {
                return printed;
            }
            Thread.sleep(5);
            server.getStandInScheduler().tick();
        }
        throw new AssertionError("Never printed: " + text + "\n" + String.join("\n", out.subList(from, out.size())));
    }

    public static void assertShows(List<String> printed, String... lines) {
        for (String line : lines) {
            assertTrue(printed.contains(line), "Missing: " + line + "\nPrinted:\n" + String.join("\n", printed));
        }
    }

    public static void assertLacks(List<String> printed, String text) {
        assertFalse(printed.stream().anyMatch(line -> line.contains(text)),
            "Unexpected: " + text + "\nPrinted:\n" + String.join("\n", printed));
    }
}
