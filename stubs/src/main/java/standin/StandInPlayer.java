// Part of the stand-in Paper server (not the real one) that loads and drives the plug-in here.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/** A player: what they are shown is printed, prefixed with their name. */
public class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private Location location;
    private boolean op;
    private boolean online = true;
    private InventoryView openView;

    StandInPlayer(StandInServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        // The id an offline-mode server gives a name.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    void setOp(boolean op) {
        this.op = op;
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    /** Stands the player at the location without a teleport, as a walk does. */
    void setLocation(Location location) {
        this.location = location.clone();
    }

    @Override
    public void sendMessage(@NotNull String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public void sendMessage(@NotNull Component message) {
        sendMessage(StandInServer.render(message));
    }

    @Override
    public @NotNull String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(@NotNull String permission) {
        return server.hasPermission(this, permission);
    }

    public boolean isOp() {
        return op;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean teleport(Location target) {
        // The move always succeeds and calls no PlayerTeleportEvent, unlike Paper, where a
        // listener can cancel the teleport.
        location = target.clone();
        server.print("* " + name + " teleported to " + target);
        return true;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public void playSound(Location at, Sound sound, float volume, float pitch) {
        server.print("* " + name + " hears " + sound.getKey() + " (volume " + volume + ", pitch " + pitch + ")");
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatch(this, command);
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        StandInInventory chest = (StandInInventory) inventory;
        server.print("* " + name + " opens \"" + StandInServer.render(chest.title()) + "\" (" + chest.getSize() + " slots)");
        for (int slot = 0; slot < chest.getSize(); slot++) {
            ItemStack item = chest.getItem(slot);
            if (item != null) {
                Component itemName = item.getItemMeta().displayName();
                server.print("    slot " + slot + ": " + item.getType()
                        + (itemName == null ? "" : " \"" + StandInServer.render(itemName) + "\""));
            }
        }
        // No InventoryOpenEvent is called and no earlier view is closed first, as Paper would do.
        openView = new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return inventory;
            }

            @Override
            public HumanEntity getPlayer() {
                return StandInPlayer.this;
            }
        };
        return openView;
    }

    public InventoryView getOpenInventory() {
        // When no inventory is open, this gives null, unlike Paper, which gives the view of the
        // player's own inventory.
        return openView;
    }

    @Override
    public void closeInventory() {
        // No InventoryCloseEvent is called here, unlike Paper.
        if (openView != null) {
            openView = null;
            server.print("* " + name + " closes the inventory");
        }
    }
}
