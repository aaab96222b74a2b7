// Stand-in for Bukkit's player, not the real one: a name typed at the console, its op flag and its
// permission nodes. Every line it gets is printed behind its name.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	public boolean op;
	public final Set<String> permissions = new HashSet<>();
	private final String name;
	private final PrintStream out;

	public Player(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}
}
