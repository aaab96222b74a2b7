// Stand-in for Bukkit's command preprocess event, not the real one: a player's line that starts with
// "/", sent before the command runs. Handlers get only events of their own parameter's class.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerChatEvent {

	public PlayerCommandPreprocessEvent(Player player, String message) {
		super(player, message);
	}
}
