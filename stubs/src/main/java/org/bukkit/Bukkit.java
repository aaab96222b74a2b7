// Stand-in for Bukkit's static entry point, not the real one: it broadcasts through the stand-in Server.
package org.bukkit;

import org.bukkit.entity.Player;

public class Bukkit {

	static Server server;

	public static void broadcastMessage(String message) {
		for(Player player : server.players.values())
			player.sendMessage(message);
		server.console.sendMessage(message);
	}
}
