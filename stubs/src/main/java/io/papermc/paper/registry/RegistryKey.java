// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package io.papermc.paper.registry;

import org.bukkit.Sound;

public interface RegistryKey<T> {

    RegistryKey<Sound> SOUND_EVENT = new RegistryKey<>() { };
}
