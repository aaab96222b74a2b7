// Stand-in for Bukkit's command sender, not the real one: a player or the console.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);
}
