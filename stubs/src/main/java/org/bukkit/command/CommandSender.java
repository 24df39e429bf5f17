// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

import org.jetbrains.annotations.NotNull;

public interface CommandSender extends Audience {

    void sendMessage(@NotNull String message);

    @NotNull String getName();

    boolean hasPermission(@NotNull String name);
}
