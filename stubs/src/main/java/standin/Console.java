// Part of the stand-in Paper server (not the real one) that loads and drives the plug-in here.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * The start: loads the plug-in jar named on the command line and runs the lines read from standard input
 * (see the README). Tests run the same lines in-process, with ticks that don't wait for real time.
 */
public class Console {

    private final StandInServer server;
    private final boolean realTime;

    public Console(StandInServer server, boolean realTime) {
        this.server = server;
        this.realTime = realTime;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar stubs/target/paper-standin-1.0.0.jar PLUGIN.jar < lines");
            System.exit(2);
        }
        StandInServer server = new StandInServer(System.out::println);
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader());
        server.load(loader, new File("plugins"));
        server.enable();
        Console console = new Console(server, true);
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            if (echo) {
                System.out.println("> " + line);
            }
            if (!console.run(line)) {
                break;
            }
        }
        server.disable();
    }

    /** Runs one line; false at stop. */
    public boolean run(String line) throws InterruptedException {
        // Trailing spaces stay: "tab NAME /cmd " completes an empty argument.
        line = line.stripLeading();
        if (line.isBlank() || line.startsWith("#")) {
            return true;
        }
        if (line.startsWith("/")) {
            server.dispatch(server.getConsoleSender(), line);
            return true;
        }
        String[] words = line.split(" ");
        if (words[0].equals("stop")) {
            return false;
        }
        if (words[0].equals("wait")) {
            long ticks = Math.round(Double.parseDouble(words[1]) * 20);
            for (long tick = 0; tick < ticks; tick++) {
                server.getStandInScheduler().tick();
                if (realTime) {
                    Thread.sleep(50);
                }
            }
            return true;
        }
        if (words[0].equals("join")) {
            StandInPlayer player = server.addPlayer(words[1]);
            server.print("* " + player.getName() + " joined");
            return true;
        }
        boolean action = words.length > 1 && words[0].matches("quit|op|tab|move|die|click");
        StandInPlayer player = server.player(action ? words[1] : words[0]);
        if (player == null) {
            server.print("No player " + (action ? words[1] : words[0]) + " is online; lines: see the README");
            return true;
        }
        switch (action ? words[0] : "") {
            case "quit" -> {
                server.callEvent(new PlayerQuitEvent(player));
                server.removePlayer(player);
                server.print("* " + player.getName() + " left");
            }
            case "op" -> {
                player.setOp(true);
                server.print("* " + player.getName() + " is op");
            }
            case "tab" -> server.print("  " + server.tabComplete(player, line.split(" ", 3)[2]));
            case "move" -> move(player, words);
            case "die" -> die(player);
            case "click" -> click(player, Integer.parseInt(words[2]));
            default -> server.dispatch(player, line.substring(words[0].length()).strip());
        }
        return true;
    }

    private void move(StandInPlayer player, String[] words) {
        World world = words.length > 5 ? server.getWorld(words[5]) : player.getWorld();
        Location to = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
        server.callEvent(event);
        if (!event.isCancelled()) {
            player.setLocation(to);
        }
    }

    private void die(StandInPlayer player) {
        PlayerDeathEvent event = new PlayerDeathEvent(player, Component.text(player.getName() + " died"));
        server.callEvent(event);
        if (event.deathMessage() != null) {
            server.print("[broadcast] " + StandInServer.render(event.deathMessage()));
        }
        // The player respawns at once at the main world's spawn and no respawn event is called,
        // unlike Paper, where the player respawns on request and a PlayerRespawnEvent is called.
        player.setLocation(server.getWorld("world").getSpawnLocation());
        server.print("* " + player.getName() + " respawned at " + player.getLocation());
    }

    private void click(StandInPlayer player, int slot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            server.print("* " + player.getName() + " has no inventory open");
            return;
        }
        StandInInventory chest = (StandInInventory) view.getTopInventory();
        ItemStack item = slot >= 0 && slot < chest.getSize() ? chest.getItem(slot) : null;
        InventoryClickEvent event = new InventoryClickEvent(view, slot);
        server.callEvent(event);
        if (!event.isCancelled() && item != null) {
            chest.setItem(slot, null);
            server.print("* " + player.getName() + " took " + item.getType() + " from slot " + slot);
        }
    }
}
