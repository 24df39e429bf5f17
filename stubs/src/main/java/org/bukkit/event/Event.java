// Stand-in for the Paper server API (not the real one): only the members WelviZa calls.
package org.bukkit.event;

public abstract class Event {

    public String getEventName() {
        return getClass().getSimpleName();
    }
}
