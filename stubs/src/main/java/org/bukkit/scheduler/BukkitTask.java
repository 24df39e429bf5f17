// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package org.bukkit.scheduler;

public interface BukkitTask {

    boolean isCancelled();

    void cancel();
}
