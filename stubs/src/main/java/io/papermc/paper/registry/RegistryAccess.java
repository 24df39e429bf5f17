// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package io.papermc.paper.registry;

import org.bukkit.Keyed;
import org.bukkit.Registry;

public interface RegistryAccess {

    static RegistryAccess registryAccess() {
        return standin.SoundRegistry.INSTANCE;
    }

    <T extends Keyed> Registry<T> getRegistry(RegistryKey<T> key);
}
