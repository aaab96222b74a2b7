// Stand-in for Bukkit's event priorities, not the real one: handlers run from first to last.
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
