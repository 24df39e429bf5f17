package com.welviza.models;

import java.time.Instant;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Represents a pending TPA request between two players.
 * Tracks expiry, state, and provides utility methods for request management.
 */
public class TPARequest {

    private final UUID senderId;
    private final UUID receiverId;
    private final Instant createdAt;
    private final long expiryTimeMillis;
    private boolean accepted;
    private boolean denied;
    private boolean cancelled;

    /**
     * Creates a new TPA request.
     *
     * @param senderId      UUID of the player sending the request
     * @param receiverId    UUID of the player receiving the request
     * @param expirySeconds Number of seconds before the request expires
     */
    public TPARequest(UUID senderId, UUID receiverId, int expirySeconds) {
        this.senderId = senderId;
        this.receiverId = receiverId;
        // createdAt and the deadline come from two separate clock reads. Expiry checks use only
        // expiryTimeMillis.
        this.createdAt = Instant.now();
        // The 1000L literal makes the product a long, so large expirySeconds cannot overflow int.
        // The deadline is fixed here and never moves.
        this.expiryTimeMillis = System.currentTimeMillis() + (expirySeconds * 1000L);
        this.accepted = false;
        this.denied = false;
        this.cancelled = false;
    }

    // Getters

    public UUID getSenderId() {
        return senderId;
    }

    public UUID getReceiverId() {
        return receiverId;
    }

    /**
     * Gets the sender player object if they're online.
     *
     * @return The sender player, or null if offline
     */
    public Player getSender() {
        return Bukkit.getPlayer(senderId);
    }

    /**
     * Gets the receiver player object if they're online.
     *
     * @return The receiver player, or null if offline
     */
    public Player getReceiver() {
        return Bukkit.getPlayer(receiverId);
    }

    public Instant getCreatedAt() {
        return createdAt;
    }

    /**
     * Checks if the request has expired.
     *
     * @return true if expired, false otherwise
     */
    public boolean isExpired() {
        // The comparison is strict, so at exactly the deadline millisecond the request is still
        // live.
        return System.currentTimeMillis() > expiryTimeMillis;
    }

    /**
     * Gets the number of seconds until the request expires.
     *
     * @return Seconds until expiry (0 if already expired)
     */
    public long getTimeUntilExpiry() {
        long remaining = expiryTimeMillis - System.currentTimeMillis();
        // Integer division truncates, so 2999 ms left reports 2. A passed deadline gives a
        // negative remainder, which is clamped to 0.
        return Math.max(0, remaining / 1000);
    }

    // State management

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isDenied() {
        return denied;
    }

    public void setDenied(boolean denied) {
        this.denied = denied;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Checks if the request is valid for processing.
     * A request is valid if it's not expired, accepted, denied, or cancelled.
     *
     * @return true if valid, false otherwise
     */
    public boolean isValid() {
        // The three state flags are independent. Setting any of them to true invalidates the
        // request, and clearing it again restores validity if the request has not expired.
        return !isExpired() && !accepted && !denied && !cancelled;
    }

    /**
     * Checks if both players are still online.
     *
     * @return true if both players are online, false otherwise
     */
    public boolean areBothPlayersOnline() {
        // Both players are looked up again on every call, so the result reflects the current
        // online state.
        return getSender() != null && getReceiver() != null;
    }

    /**
     * Checks equality based on sender and receiver UUIDs.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        TPARequest that = (TPARequest) obj;
        // Identity is only the sender/receiver pair. State and timing are ignored, so a fresh
        // request between the same two players equals an older one in sets and as map keys.
        // Direction matters: A to B differs from B to A.
        return senderId.equals(that.senderId) && receiverId.equals(that.receiverId);
    }

    /**
     * Hash code based on sender and receiver UUIDs.
     */
    @Override
    public int hashCode() {
        int result = senderId.hashCode();
        result = 31 * result + receiverId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        Player sender = getSender();
        Player receiver = getReceiver();
        // Players who are offline are shown by UUID instead of name.
        return String.format("TPARequest{sender=%s, receiver=%s, expired=%s, valid=%s}",
                sender != null ? sender.getName() : senderId,
                receiver != null ? receiver.getName() : receiverId,
                isExpired(),
                isValid());
    }
}
