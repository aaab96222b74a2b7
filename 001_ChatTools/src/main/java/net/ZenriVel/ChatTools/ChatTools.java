/*
 * A Bukkit plugin that can block player chat and can append chat lines to a log file, with both
 * switches kept as small text files on disk. onEnable registers this class as its own chat
 * listener and calls Files.createAll so those files exist before any event or command reads them.
 * onCommand turns command names into keywords for Commands, which rewrites the files. onPlayerChat
 * rereads both state files on every message, so a toggle takes effect on the next chat line.
 */
package net.ZenriVel.ChatTools;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatTools extends JavaPlugin implements Listener {

	private Logger log;

	public void onEnable() {
		this.getServer().getPluginManager().registerEvents(this, this);
		log = getLogger();
		// This must run at startup because onPlayerChat opens the state files with FileReader; if
		// a file is missing, the exception is only printed, and the message passes through neither
		// logged nor blocked.
		Files.createAll();
		log.info("ChatTools+ has been successfully enabled!");
	}

	public void onDisable() {
		log.info("ChatTools+ has been successfully disabled!");
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Every known name returns true so Bukkit prints no usage text; only an unmatched name
		// returns false.
		if (cmd.getName().equalsIgnoreCase("chat")) {
			Commands.executeCommand("printHelp", sender, args);
			return true;
		} else if (cmd.getName().equalsIgnoreCase("chat.toggle.on")) {
			Commands.executeCommand("chatOn", sender, args);
			return true;
		} else if (cmd.getName().equalsIgnoreCase("chat.toggle.off")) {
			Commands.executeCommand("chatOff", sender, args);
			return true;
		} else if (cmd.getName().equalsIgnoreCase("chat.log.on")) {
			Commands.executeCommand("logOn", sender, args);
			return true;
		} else if (cmd.getName().equalsIgnoreCase("chat.log.off")) {
			Commands.executeCommand("logOff", sender, args);
			return true;
		} else if (cmd.getName().equalsIgnoreCase("chat.shutdown")) {
			sender.sendMessage("ChatTools has been disabled.");
			this.getServer().getPluginManager().disablePlugin(this);
			return true;
		} else if (cmd.getName().equalsIgnoreCase("chat.reload")) {
			sender.sendMessage("Reloading ChatTools...");
			// This reloads only the plugin configuration; the state and message files from Files
			// are not touched here.
			this.reloadConfig();
			sender.sendMessage("Reloaded.");
			return true;
		} else
			return false;
	}

	/**
	 * HIGHEST runs after lower-priority listeners, so the isCancelled check sees their
	 * cancellations.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerChat(PlayerChatEvent event) {
		if(!event.isCancelled()) {
			if(event.getPlayer()!=null) {
				try {
					FileReader logStateReader = new FileReader(Files.logState);
					FileReader chatStateReader = new FileReader(Files.chatState);
					String logStateText = "", chatStateText="";
					int logChar = 0, chatChar=0;
					// The whole file goes into the string, and the match below ignores only case,
					// so a trailing newline or space matches neither "enabled" nor "disabled":
					// logging stays off and chat stays open.
					while ((logChar = logStateReader.read()) != -1) {
						logStateText=logStateText+(char) logChar;
					}
					while ((chatChar = chatStateReader.read()) != -1) {
						chatStateText=chatStateText+(char) chatChar;
					}
					logStateReader.close();
					chatStateReader.close();
					if(logStateText.equalsIgnoreCase("enabled")) {
						FileWriter logWriter = new FileWriter(Files.log, true);
						// Logging happens before the disabled-chat check, so a line that is then
						// cancelled is still written; for example, display name P sending hi
						// appends "<P>hi" and the platform line separator.
						logWriter.write("<"+event.getPlayer().getDisplayName()+">"+event.getMessage()+System.getProperty("line.separator"));
						logWriter.close();
					}
					// Blocking needs the exact "disabled" state, and operators and holders of
					// either permission can still speak.
					if(chatStateText.equalsIgnoreCase("disabled") && !event.getPlayer().isOp() && !event.getPlayer().hasPermission("chattools.bypass") && !event.getPlayer().hasPermission("chattools.all")) {
						event.setCancelled(true);
						event.getPlayer().sendMessage("I'm sorry, the chat is actually disabled on this server");
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
