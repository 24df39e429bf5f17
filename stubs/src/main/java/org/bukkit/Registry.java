// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package org.bukkit;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Registry<T extends Keyed> extends Iterable<T> {

    Registry<Sound> SOUNDS = RegistryAccess.registryAccess().getRegistry(RegistryKey.SOUND_EVENT);

    @Nullable T get(@NotNull NamespacedKey key);
}
