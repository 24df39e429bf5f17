// Part of the stand-in Paper server (not the real one) that loads and drives the plug-in here.
package standin;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;

/** The sound registry: a few of the game's sound events, looked up by key. */
public final class SoundRegistry implements RegistryAccess, Registry<Sound> {

    public static final SoundRegistry INSTANCE = new SoundRegistry();

    private final Map<NamespacedKey, Sound> sounds = new HashMap<>();

    private SoundRegistry() {
        for (String name : new String[] {"entity.enderman.teleport", "entity.experience_orb.pickup",
                "entity.player.levelup", "entity.villager.no", "block.note_block.pling", "block.note_block.hat"}) {
            NamespacedKey key = NamespacedKey.minecraft(name);
            sounds.put(key, () -> key);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Keyed> Registry<T> getRegistry(RegistryKey<T> key) {
        if (key != RegistryKey.SOUND_EVENT) {
            throw new IllegalArgumentException("No such registry here");
        }
        return (Registry<T>) this;
    }

    @Override
    public Sound get(NamespacedKey key) {
        return sounds.get(key);
    }

    @Override
    public Iterator<Sound> iterator() {
        return sounds.values().iterator();
    }
}
