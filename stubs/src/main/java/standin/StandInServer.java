// Part of the stand-in Paper server (not the real one) that loads and drives the plug-in here.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.yaml.snakeyaml.Yaml;

/** The server: worlds, players, commands and permissions from plugin.yml, events and the scheduler. */
public class StandInServer implements Server, PluginManager {

    private final Consumer<String> out;
    private final StandInScheduler scheduler = new StandInScheduler();
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private JavaPlugin plugin;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(@NotNull String message) {
            print("[console] " + message);
        }

        @Override
        public void sendMessage(@NotNull Component message) {
            sendMessage(render(message));
        }

        @Override
        public @NotNull String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(@NotNull String name) {
            return true;
        }

    };

    /** Every line that the server shows goes to out. */
    public StandInServer(Consumer<String> out) {
        this.out = out;
        for (String name : List.of("world", "world_nether")) {
            worlds.put(name, new StandInWorld(name));
        }
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml through the loader, creates the main class and registers its commands and permissions. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("No plugin.yml in the plug-in");
            }
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (isLoggable(record)) {
                    print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.init(this, new File(pluginsFolder, name), logger);

        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((commandName, values) -> {
            PluginCommand command = new PluginCommand(commandName, plugin);
            List<String> aliases = values == null ? List.of() : (List<String>) values.getOrDefault("aliases", List.of());
            // Only the bare name and its aliases are registered, not the "plugin:command" form
            // that Bukkit also adds.
            commands.put(commandName.toLowerCase(), command);
            aliases.forEach(alias -> commands.putIfAbsent(alias.toLowerCase(), command));
        });
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        permissions.forEach((permission, values) ->
                permissionDefaults.put(permission, String.valueOf(values == null ? "op" : values.getOrDefault("default", "op"))));
        return plugin;
    }

    public void enable() {
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
    }

    public StandInScheduler getStandInScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    void print(String line) {
        out.accept(line);
    }

    /** The text of a chat line, with the command behind each clickable part in brackets after it. */
    public static String render(Component component) {
        StringBuilder text = new StringBuilder();
        if (component instanceof TextComponent textComponent) {
            text.append(textComponent.content());
        }
        for (Component child : component.children()) {
            text.append(render(child));
        }
        ClickEvent click = component.clickEvent();
        if (click != null) {
            text.append('(').append(click.value()).append(')');
        }
        return text.toString();
    }

    /** Op, else the default plugin.yml gives the permission (op where it names none). */
    boolean hasPermission(StandInPlayer player, String permission) {
        // Only "true" grants the permission to everyone; "false" and "not op" fall through to the
        // op check, unlike Bukkit, where "false" denies ops as well and "not op" grants the
        // permission only to players who are not op.
        return switch (permissionDefaults.getOrDefault(permission, "op")) {
            case "true" -> true;
            default -> player.isOp();
        };
    }

    StandInPlayer player(String name) {
        return players.get(name.toLowerCase());
    }

    StandInPlayer addPlayer(String name) {
        StandInPlayer player = new StandInPlayer(this, name, worlds.get("world").getSpawnLocation());
        players.put(name.toLowerCase(), player);
        return player;
    }

    void removePlayer(StandInPlayer player) {
        player.setOnline(false);
        players.remove(player.getName().toLowerCase());
    }

    /** Runs a command line (with or without its slash) as the sender would type it. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] parts = (line.startsWith("/") ? line.substring(1) : line).split(" ");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            print("[SEVERE] /" + parts[0] + ": " + e);
            e.printStackTrace();
        }
        return true;
    }

    /** The completions for the last argument of a partly typed command line. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = (line.startsWith("/") ? line.substring(1) : line).split(" ", -1);
        PluginCommand command = commands.get(parts[0].toLowerCase());
        return command == null ? List.of() : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        for (Method method : listener.getClass().getMethods()) {
            // getMethods finds only public methods, while Bukkit also registers handlers that are
            // declared private.
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                // Handlers run in the order they were registered; EventPriority and
                // ignoreCancelled are not used, unlike Bukkit, which sorts handlers by priority
                // and skips cancelled events for handlers that set ignoreCancelled.
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException e) {
                    print("[SEVERE] Could not pass event " + event.getEventName() + ": " + e.getCause());
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /** The player of that name, else the first whose name starts with it. */
    @Override
    public Player getPlayer(String name) {
        Player exact = player(name);
        // This takes the first prefix match in join order, while Bukkit picks the match whose name
        // is closest in length to the text given.
        return exact != null ? exact : players.values().stream()
                .filter(player -> player.getName().toLowerCase().startsWith(name.toLowerCase())).findFirst().orElse(null);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    @Override
    public StandInWorld getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return new StandInInventory(owner, size, title);
    }
}
