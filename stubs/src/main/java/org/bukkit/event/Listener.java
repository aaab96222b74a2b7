// Stand-in for Bukkit's listener, not the real one: marks a class whose @EventHandler methods get events.
package org.bukkit.event;

public interface Listener {
}
