package com.welviza.managers;

import com.welviza.WelviZa;
import com.welviza.models.TPARequest;
import com.welviza.utils.MessageUtils;
import com.welviza.utils.SoundUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Manages TPA requests and teleportation for the WelviZa plugin
 * Handles request creation, acceptance, denial, toggle, and auto-accept
 */
public class TPAManager {

    private final WelviZa plugin;

    // The incoming and outgoing maps hold the same TPARequest objects. Any removal has to touch
    // both maps to keep them consistent.
    // Map: Receiver UUID -> List of incoming TPA requests
    private final Map<UUID, List<TPARequest>> incomingRequests;

    // Map: Sender UUID -> List of outgoing TPA requests
    private final Map<UUID, List<TPARequest>> outgoingRequests;

    // Set of players who have TPA toggled off
    private final Set<UUID> toggledOff;

    // Set of players with auto-accept enabled
    private final Set<UUID> autoAccept;

    // Task for checking expired requests
    private BukkitTask expiryTask;

    /**
     * Constructor
     */
    public TPAManager(WelviZa plugin) {
        this.plugin = plugin;
        this.incomingRequests = new ConcurrentHashMap<>();
        this.outgoingRequests = new ConcurrentHashMap<>();
        this.toggledOff = ConcurrentHashMap.newKeySet();
        this.autoAccept = ConcurrentHashMap.newKeySet();

        // Start the expiry check task (runs every second)
        startExpiryTask();
    }

    /**
     * Starts the periodic task to check for expired requests
     * Runs every second and removes expired requests
     */
    private void startExpiryTask() {
        // runTaskTimer runs on the main thread, first after 20 ticks and then every 20 ticks.
        expiryTask = new BukkitRunnable() {
            @Override
            public void run() {
                cleanupExpiredRequests();
            }
        }.runTaskTimer(plugin, 20L, 20L); // Run every second (20 ticks)
    }

    /**
     * Removes all expired requests from the system
     * Notifies players if requests expired
     */
    private void cleanupExpiredRequests() {
        // Check incoming requests
        for (Map.Entry<UUID, List<TPARequest>> entry : incomingRequests.entrySet()) {
            List<TPARequest> requests = entry.getValue();
            // The explicit iterator allows removal during the loop without a
            // ConcurrentModificationException on the ArrayList.
            Iterator<TPARequest> iterator = requests.iterator();

            while (iterator.hasNext()) {
                TPARequest request = iterator.next();
                if (request.isExpired()) {
                    iterator.remove();
                    // Senders are notified only from the incoming pass, so each expired request
                    // produces one message; the outgoing pass removes entries silently.
                    notifyExpired(request);
                }
            }
        }

        // Clean up outgoing requests for expired requests
        for (Map.Entry<UUID, List<TPARequest>> entry : outgoingRequests.entrySet()) {
            List<TPARequest> requests = entry.getValue();
            // Lists emptied by this pass stay in the map under their key.
            requests.removeIf(TPARequest::isExpired);
        }
    }

    /**
     * Notifies the sender when a request expires
     */
    private void notifyExpired(TPARequest request) {
        // The sender may be null or offline by the time the request expires.
        Player sender = request.getSender();

        if (sender != null && sender.isOnline()) {
            MessageUtils.sendConfigMessage(sender, "tpa.expired");
        }
    }

    /**
     * Creates a new TPA request
     */
    public TPARequest createRequest(Player sender, Player receiver) {
        // Every call appends a new request; no toggle, duplicate or cooldown check happens here.
        int expirySeconds = plugin.getConfigManager().getTpaRequestExpiry();
        TPARequest request = new TPARequest(sender.getUniqueId(), receiver.getUniqueId(), expirySeconds);

        // Add to incoming requests for receiver
        incomingRequests.computeIfAbsent(receiver.getUniqueId(), k -> new ArrayList<>()).add(request);

        // Add to outgoing requests for sender
        outgoingRequests.computeIfAbsent(sender.getUniqueId(), k -> new ArrayList<>()).add(request);

        return request;
    }

    /**
     * Gets the most recent valid incoming TPA request for a player
     */
    public TPARequest getLatestIncomingRequest(Player player) {
        List<TPARequest> requests = incomingRequests.get(player.getUniqueId());
        if (requests == null || requests.isEmpty()) {
            return null;
        }

        // Get the most recent valid request
        for (int i = requests.size() - 1; i >= 0; i--) {
            TPARequest request = requests.get(i);
            if (request.isValid() && request.areBothPlayersOnline()) {
                return request;
            }
        }

        return null;
    }

    /**
     * Gets the most recent valid outgoing TPA request for a player
     */
    public TPARequest getLatestOutgoingRequest(Player player) {
        List<TPARequest> requests = outgoingRequests.get(player.getUniqueId());
        if (requests == null || requests.isEmpty()) {
            return null;
        }

        // Get the most recent valid request
        for (int i = requests.size() - 1; i >= 0; i--) {
            TPARequest request = requests.get(i);
            // Unlike the incoming lookup, this does not require the receiver to be online.
            if (request.isValid()) {
                return request;
            }
        }

        return null;
    }

    /**
     * Checks if a player has sent a TPA request to another player
     */
    public boolean hasOutgoingRequestTo(Player sender, Player receiver) {
        List<TPARequest> requests = outgoingRequests.get(sender.getUniqueId());
        if (requests == null || requests.isEmpty()) {
            return false;
        }

        // Only a still-valid request to this receiver counts, so an expired one not yet cleaned up
        // does not match.
        return requests.stream()
            .anyMatch(r -> r.getReceiverId().equals(receiver.getUniqueId()) && r.isValid());
    }

    /**
     * Removes a specific request from both incoming and outgoing lists
     */
    public void removeRequest(TPARequest request) {
        // Remove from incoming requests
        List<TPARequest> incoming = incomingRequests.get(request.getReceiverId());
        if (incoming != null) {
            // List.remove(Object) removes the first element equal to the request.
            incoming.remove(request);
        }

        // Remove from outgoing requests
        List<TPARequest> outgoing = outgoingRequests.get(request.getSenderId());
        if (outgoing != null) {
            outgoing.remove(request);
        }
    }

    /**
     * Accepts a TPA request
     * Handles teleportation and warmup
     */
    public void acceptRequest(TPARequest request) {
        // A null or no-longer-valid request is ignored, and no messages are sent.
        if (request == null || !request.isValid()) {
            return;
        }

        // The request is marked and removed before the online check, so it is consumed even if a
        // player has left.
        request.setAccepted(true);
        removeRequest(request);

        Player sender = request.getSender();
        Player receiver = request.getReceiver();

        if (sender == null || receiver == null) {
            return;
        }

        if (plugin.getConfigManager().isTpaWarmupEnabled()) {
            // Start warmup for sender
            int warmupSeconds = plugin.getConfigManager().getTpaWarmupSeconds();
            // The target is the receiver's location at acceptance. If the receiver moves during
            // the warmup, the sender still goes to the old spot.
            plugin.getWarmupManager().startTPAWarmup(sender, receiver.getLocation(), warmupSeconds);

            // Send warmup messages
            MessageUtils.sendConfigMessage(sender, "warmup.started", "time", String.valueOf(warmupSeconds));
            MessageUtils.sendConfigMessage(receiver, "tpa.accepted");
        } else {
            // Instant teleport
            sender.teleport(receiver.getLocation());

            SoundUtils.playTeleportSound(sender);
            SoundUtils.playTeleportSound(receiver);

            MessageUtils.sendConfigMessage(sender, "warmup.teleported");
            MessageUtils.sendConfigMessage(receiver, "tpa.accepted");
        }
    }

    /**
     * Denies a TPA request
     */
    public void denyRequest(TPARequest request) {
        // Validity is not checked here, so denying an expired request still sends both messages.
        if (request == null) {
            return;
        }

        request.setDenied(true);
        removeRequest(request);

        Player sender = request.getSender();
        Player receiver = request.getReceiver();

        if (sender != null) {
            MessageUtils.sendConfigMessage(sender, "tpa.denied");
            SoundUtils.playErrorSound(sender);
        }

        if (receiver != null) {
            MessageUtils.sendConfigMessage(receiver, "tpa.denied");
        }
    }

    /**
     * Cancels a TPA request (by sender)
     */
    public void cancelRequest(TPARequest request) {
        if (request == null) {
            return;
        }

        request.setCancelled(true);
        removeRequest(request);

        Player sender = request.getSender();
        Player receiver = request.getReceiver();

        if (sender != null) {
            MessageUtils.sendConfigMessage(sender, "tpa.cancelled");
        }

        if (receiver != null) {
            MessageUtils.sendConfigMessage(receiver, "tpa.cancelled");
        }
    }

    /**
     * Checks if a player has TPA requests toggled off
     */
    public boolean isToggledOff(Player player) {
        return toggledOff.contains(player.getUniqueId());
    }

    /**
     * Toggles TPA requests for a player
     * Returns true if now enabled, false if now disabled
     */
    public boolean toggle(Player player) {
        UUID uuid = player.getUniqueId();
        // This returns true when requests are allowed again, meaning the player was removed from
        // the toggled-off set.
        if (toggledOff.contains(uuid)) {
            toggledOff.remove(uuid);
            return true;
        } else {
            toggledOff.add(uuid);
            return false;
        }
    }

    /**
     * Checks if auto-accept is enabled for a player
     */
    public boolean hasAutoAccept(Player player) {
        return autoAccept.contains(player.getUniqueId());
    }

    /**
     * Toggles auto-accept for a player
     * Returns true if now enabled, false if now disabled
     */
    public boolean toggleAutoAccept(Player player) {
        UUID uuid = player.getUniqueId();
        // The meaning is the reverse of toggle: this returns true when the player is added to the
        // set.
        if (autoAccept.contains(uuid)) {
            autoAccept.remove(uuid);
            return false;
        } else {
            autoAccept.add(uuid);
            return true;
        }
    }

    /**
     * Clears all request data for a player
     * Cancels their incoming and outgoing requests
     */
    public void clearPlayerData(UUID playerId) {
        // Cancel all incoming requests for this player
        List<TPARequest> incoming = incomingRequests.remove(playerId);
        // Only this player's own lists are removed. Other players' lists still hold the same
        // request objects, now marked cancelled.
        if (incoming != null) {
            for (TPARequest request : incoming) {
                request.setCancelled(true);
                Player sender = request.getSender();
                if (sender != null) {
                    // Only the senders of incoming requests are told; receivers of outgoing
                    // requests get no message.
                    MessageUtils.sendConfigMessage(sender, "tpa.player-offline");
                }
            }
        }

        // Cancel all outgoing requests for this player
        List<TPARequest> outgoing = outgoingRequests.remove(playerId);
        if (outgoing != null) {
            for (TPARequest request : outgoing) {
                request.setCancelled(true);
            }
        }

        // Note: toggledOff and autoAccept entries are kept
    }

    /**
     * Clears all requests and stops tasks
     */
    public void clearAllRequests() {
        // Nothing in this class restarts the expiry task once it is cancelled here.
        incomingRequests.clear();
        outgoingRequests.clear();

        if (expiryTask != null && !expiryTask.isCancelled()) {
            expiryTask.cancel();
        }
    }

    /**
     * Gets the number of pending requests for a player
     */
    public int getPendingRequestCount(Player player) {
        List<TPARequest> requests = incomingRequests.get(player.getUniqueId());
        if (requests == null) {
            return 0;
        }
        // Only requests that are still valid are counted; expired entries awaiting cleanup are
        // excluded.
        return (int) requests.stream().filter(TPARequest::isValid).count();
    }
}
