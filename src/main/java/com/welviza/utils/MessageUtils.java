package com.welviza.utils;

import com.welviza.WelviZa;

import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Utility class for MiniMessage formatting and message handling.
 * Provides methods for parsing MiniMessage strings, placeholder replacement,
 * and sending various message types.
 */
public class MessageUtils {

    /**
     * One shared MiniMessage instance is reused by every method below.
     */
    private static final MiniMessage miniMessage = MiniMessage.miniMessage();

    private MessageUtils() {
        // Prevent instantiation
    }

    /**
     * Parses a MiniMessage string into a Component.
     *
     * @param message The MiniMessage string to parse
     * @return The parsed Component
     */
    public static Component parse(String message) {
        // Null and empty input both yield an empty component without reaching the parser.
        if (message == null || message.isEmpty()) {
            return Component.empty();
        }
        return miniMessage.deserialize(message);
    }

    /**
     * Parses a MiniMessage string with placeholder replacement.
     *
     * @param message      The MiniMessage string to parse
     * @param placeholders Map of placeholder keys and values
     * @return The parsed Component with placeholders replaced
     */
    public static Component parse(String message, Map<String, String> placeholders) {
        if (message == null || message.isEmpty()) {
            return Component.empty();
        }

        // Placeholders are substituted into the raw string before parsing, so MiniMessage tags
        // inside a value are parsed as formatting too.
        String replacedMessage = replacePlaceholders(message, placeholders);
        return miniMessage.deserialize(replacedMessage);
    }

    /**
     * Parses a MiniMessage string with placeholder replacement.
     * Placeholders should be in the format: key1, value1, key2, value2, ...
     *
     * @param message      The MiniMessage string to parse
     * @param placeholders Key-value pairs for placeholder replacement
     * @return The parsed Component with placeholders replaced
     */
    public static Component parse(String message, String... placeholders) {
        if (message == null || message.isEmpty()) {
            return Component.empty();
        }

        if (placeholders == null || placeholders.length == 0) {
            // With no pairs, the text is parsed with any {tokens} left literal.
            return miniMessage.deserialize(message);
        }

        // An odd count is rejected before the map is built, so a trailing key without a value
        // never gets this far.
        if (placeholders.length % 2 != 0) {
            throw new IllegalArgumentException("Placeholders must be in key-value pairs");
        }

        Map<String, String> placeholderMap = createPlaceholderMap(placeholders);
        String replacedMessage = replacePlaceholders(message, placeholderMap);
        return miniMessage.deserialize(replacedMessage);
    }

    /**
     * Replaces placeholders in a message string.
     *
     * @param message      The message with placeholders
     * @param placeholders Map of placeholder keys and values
     * @return The message with placeholders replaced
     */
    private static String replacePlaceholders(String message, Map<String, String> placeholders) {
        // With no map or an empty map, the text comes back unchanged, {tokens} included.
        if (message == null || placeholders == null || placeholders.isEmpty()) {
            return message;
        }

        String result = message;
        // Keys are given without braces, so key "player" replaces every "{player}". A null key or
        // value leaves its token untouched. If one value contains another token, whether that
        // token is also replaced depends on map iteration order.
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && value != null) {
                result = result.replace("{" + key + "}", value);
            }
        }

        return result;
    }

    /**
     * Creates a placeholder map from key-value pairs.
     *
     * @param placeholders Key-value pairs
     * @return Map of placeholders
     */
    private static Map<String, String> createPlaceholderMap(String... placeholders) {
        Map<String, String> map = new HashMap<>();
        if (placeholders == null || placeholders.length == 0) {
            return map;
        }

        for (int i = 0; i < placeholders.length; i += 2) {
            // Skips a trailing unpaired key. The shown callers reject odd counts first, so this
            // only matters for other uses.
            if (i + 1 < placeholders.length) {
                String key = placeholders[i];
                String value = placeholders[i + 1];
                if (key != null && value != null) {
                    // With duplicate keys, the later pair overwrites the earlier one.
                    map.put(key, value);
                }
            }
        }

        return map;
    }

    /**
     * Sends a message to a CommandSender.
     *
     * @param sender  The CommandSender to send the message to
     * @param message The MiniMessage string to send
     */
    public static void send(CommandSender sender, String message) {
        // An empty string passes this check and is sent as an empty component.
        if (sender == null || message == null) {
            return;
        }

        Component component = parse(message);
        sender.sendMessage(component);
    }

    /**
     * Sends a message to a CommandSender with placeholder replacement.
     *
     * @param sender       The CommandSender to send the message to
     * @param message      The MiniMessage string to send
     * @param placeholders Map of placeholder keys and values
     */
    public static void send(CommandSender sender, String message, Map<String, String> placeholders) {
        if (sender == null || message == null) {
            return;
        }

        Component component = parse(message, placeholders);
        sender.sendMessage(component);
    }

    /**
     * Sends a message to a CommandSender with placeholder replacement.
     *
     * @param sender       The CommandSender to send the message to
     * @param message      The MiniMessage string to send
     * @param placeholders Key-value pairs for placeholder replacement
     */
    public static void send(CommandSender sender, String message, String... placeholders) {
        if (sender == null || message == null) {
            return;
        }

        Component component = parse(message, placeholders);
        sender.sendMessage(component);
    }

    /**
     * Sends a message from the config to a CommandSender.
     *
     * @param sender The CommandSender to send the message to
     * @param key    The message key from the config
     */
    public static void sendConfigMessage(CommandSender sender, String key) {
        if (sender == null || key == null) {
            return;
        }

        String message = WelviZa.getInstance().getConfigManager().getMessage(key);
        send(sender, message);
    }

    /**
     * Sends a message from the config to a CommandSender with placeholder
     * replacement.
     *
     * @param sender       The CommandSender to send the message to
     * @param key          The message key from the config
     * @param placeholders Key-value pairs for placeholder replacement
     */
    public static void sendConfigMessage(CommandSender sender, String key, String... placeholders) {
        if (sender == null || key == null) {
            return;
        }

        // Substitution happens here, and send() then parses once with no further replacement.
        String message = WelviZa.getInstance().getConfigManager().getMessage(key);

        if (placeholders == null || placeholders.length == 0) {
            send(sender, message);
        } else {
            // Follows the same pairing rule as parse(String, String...): an odd count throws
            // instead of sending.
            if (placeholders.length % 2 != 0) {
                throw new IllegalArgumentException("Placeholders must be in key-value pairs");
            }

            Map<String, String> placeholderMap = createPlaceholderMap(placeholders);
            String replacedMessage = replacePlaceholders(message, placeholderMap);
            send(sender, replacedMessage);
        }
    }

    /**
     * Sends a message from the config to a CommandSender with placeholder
     * replacement.
     *
     * @param sender       The CommandSender to send the message to
     * @param key          The message key from the config
     * @param placeholders Map of placeholder keys and values
     */
    public static void sendConfigMessage(CommandSender sender, String key, Map<String, String> placeholders) {
        if (sender == null || key == null) {
            return;
        }

        String message = WelviZa.getInstance().getConfigManager().getMessage(key);
        // A null or empty map leaves the message as fetched.
        String replacedMessage = replacePlaceholders(message, placeholders);
        send(sender, replacedMessage);
    }

    /**
     * Creates a clickable component with text and click/hover actions.
     *
     * @param text      The display text
     * @param command   The command to run when clicked
     * @param hoverText The hover tooltip message
     * @return The clickable Component
     */
    public static Component createClickableComponent(String text, String command, String hoverText) {
        // The command runs as if the player typed it. hoverText is parsed as MiniMessage, so it
        // can carry colour tags.
        return parse(text)
                .clickEvent(ClickEvent.runCommand(command))
                .hoverEvent(HoverEvent.showText(parse(hoverText)));
    }

    /**
     * Creates a clickable component that suggests a command in chat.
     *
     * @param text       The display text
     * @param suggestion The command to suggest
     * @param hoverText  The hover tooltip message
     * @return The clickable Component
     */
    public static Component createClickableSuggestComponent(String text, String suggestion, String hoverText) {
        return parse(text)
                .clickEvent(ClickEvent.suggestCommand(suggestion))
                .hoverEvent(HoverEvent.showText(parse(hoverText)));
    }

    /**
     * Creates a clickable component that opens a URL.
     *
     * @param text      The display text
     * @param url       The URL to open
     * @param hoverText The hover tooltip message
     * @return The clickable Component
     */
    public static Component createClickableUrlComponent(String text, String url, String hoverText) {
        return parse(text)
                .clickEvent(ClickEvent.openUrl(url))
                .hoverEvent(HoverEvent.showText(parse(hoverText)));
    }

    /**
     * Sends a TPA request message with accept/deny buttons to the receiver.
     *
     * @param receiver The player receiving the request
     * @param sender   The player sending the request
     */
    public static void sendTPARequestMessage(Player receiver, Player sender) {
        if (receiver == null || sender == null) {
            return;
        }

        WelviZa plugin = WelviZa.getInstance();

        // Send the main TPA request message
        String receivedMsg = plugin.getConfigManager().getMessage("tpa.received");
        // The sender's name is substituted before parsing. Only the {player} token is filled in
        // this message.
        receivedMsg = receivedMsg.replace("{player}", sender.getName());
        Component mainMessage = parse(receivedMsg);

        // Create accept and deny buttons
        String acceptText = plugin.getConfigManager().getRawMessage("click.accept");
        String denyText = plugin.getConfigManager().getRawMessage("click.deny");

        // Button labels come from the config, while the click commands and hover texts are fixed
        // here.
        Component acceptButton = createClickableComponent(
                acceptText,
                "/tpaccept",
                "<green>Click to accept the TPA request from " + sender.getName());

        Component denyButton = createClickableComponent(
                denyText,
                "/tpdeny",
                "<red>Click to deny the TPA request from " + sender.getName());

        // Combine buttons with spacing
        Component buttons = Component.text(" ")
                .append(acceptButton)
                .append(Component.text("  "))
                .append(denyButton);

        // Text and buttons go out as two separate chat lines. The button line starts with one
        // space, with two spaces between the buttons.
        receiver.sendMessage(mainMessage);
        receiver.sendMessage(buttons);
    }

    /**
     * Sends a death teleport message with a clickable button.
     *
     * @param player The player who died
     * @param x      Death X coordinate
     * @param y      Death Y coordinate
     * @param z      Death Z coordinate
     * @param world  World name
     */
    public static void sendDeathMessage(Player player, int x, int y, int z, String world) {
        if (player == null) {
            return;
        }

        WelviZa plugin = WelviZa.getInstance();

        // Send the death message
        String deathMsg = plugin.getConfigManager().getMessage("deathtp.death-message");
        deathMsg = deathMsg.replace("{x}", String.valueOf(x));
        deathMsg = deathMsg.replace("{y}", String.valueOf(y));
        deathMsg = deathMsg.replace("{z}", String.valueOf(z));
        // The coordinates are the ints passed in, and the world name is inserted as given.
        deathMsg = deathMsg.replace("{world}", world);
        Component mainMessage = parse(deathMsg);

        // Create go back button
        String goBackText = plugin.getConfigManager().getRawMessage("click.goback");
        // The hover text repeats the same coordinates, so the player sees the target before
        // clicking /dback.
        Component goBackButton = createClickableComponent(
                goBackText,
                "/dback",
                "<gold>Click to teleport back to X: " + x + ", Y: " + y + ", Z: " + z);

        player.sendMessage(mainMessage);
        player.sendMessage(Component.text(" ").append(goBackButton));
    }

    /**
     * Sends a random teleport success message to a player.
     *
     * @param player The player
     * @param x      Target X coordinate
     * @param y      Target Y coordinate
     * @param z      Target Z coordinate
     */
    public static void sendRTPSuccessMessage(Player player, int x, int y, int z) {
        if (player == null) {
            return;
        }

        // Fills {x}, {y} and {z} in the rtp.success message.
        sendConfigMessage(player, "rtp.success",
                "x", String.valueOf(x),
                "y", String.valueOf(y),
                "z", String.valueOf(z));
    }

    /**
     * Sends a warmup message to a player.
     *
     * @param player  The player
     * @param seconds The warmup duration in seconds
     */
    public static void sendWarmupMessage(Player player, int seconds) {
        if (player == null) {
            return;
        }

        sendConfigMessage(player, "warmup.started", "time", String.valueOf(seconds));
    }

    /**
     * Sends a cooldown message to a player.
     *
     * @param player  The player on cooldown
     * @param key     The cooldown message key
     * @param seconds Remaining cooldown time in seconds
     */
    public static void sendCooldownMessage(Player player, String key, int seconds) {
        if (player == null || key == null) {
            return;
        }

        // The key is chosen by the caller, so any config message using {time} works. Seconds are
        // inserted as a raw number, not through formatTime.
        sendConfigMessage(player, key, "time", String.valueOf(seconds));
    }

    /**
     * Formats seconds into a readable time string (e.g., "1m 30s").
     *
     * @param seconds The number of seconds
     * @return Formatted time string
     */
    public static String formatTime(int seconds) {
        // Negative input shows as "0s".
        if (seconds < 0) {
            return "0s";
        }

        if (seconds < 60) {
            return seconds + "s";
        }

        // There is no hour unit: 90 gives "1m 30s", 120 gives "2m" and 3600 gives "60m".
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;

        if (remainingSeconds == 0) {
            return minutes + "m";
        }

        return minutes + "m " + remainingSeconds + "s";
    }

    /**
     * Formats location coordinates into a readable string.
     *
     * @param location The location to format
     * @return Formatted coordinates string
     */
    public static String formatLocation(Location location) {
        if (location == null) {
            return "Unknown";
        }

        // Block coordinates are floored, so an X of -0.5 prints as -1.
        return String.format("X: %d, Y: %d, Z: %d",
                location.getBlockX(),
                location.getBlockY(),
                location.getBlockZ());
    }

    /**
     * Formats location coordinates with world into a readable string.
     *
     * @param location The location to format
     * @return Formatted coordinates string with world name
     */
    public static String formatLocationWithWorld(Location location) {
        if (location == null) {
            return "Unknown";
        }

        // A location without a world still formats, using "unknown"; a null location gives
        // "Unknown".
        String worldName = location.getWorld() != null ? location.getWorld().getName() : "unknown";
        return String.format("X: %d, Y: %d, Z: %d in %s",
                location.getBlockX(),
                location.getBlockY(),
                location.getBlockZ(),
                worldName);
    }
}
