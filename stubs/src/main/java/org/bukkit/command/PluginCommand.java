// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PluginCommand extends Command {

    private CommandExecutor executor;

    /** The owner is the plug-in that declares the command. */
    public PluginCommand(@NotNull String name, @NotNull Plugin owner) {
        super(name);
    }

    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String commandLabel, @NotNull String[] args) {
        return executor != null && executor.onCommand(sender, this, commandLabel, args);
    }

    @Override
    public @NotNull List<String> tabComplete(@NotNull CommandSender sender, @NotNull String alias, @NotNull String[] args) {
        List<String> completions = executor instanceof TabCompleter completer
                ? completer.onTabComplete(sender, this, alias, args) : null;
        return completions != null ? completions : super.tabComplete(sender, alias, args);
    }

    public void setExecutor(@Nullable CommandExecutor executor) {
        this.executor = executor;
    }
}
