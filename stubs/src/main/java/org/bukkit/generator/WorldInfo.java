// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package org.bukkit.generator;

public interface WorldInfo {

    String getName();
}
