/*
 * Provides a server plugin that registers itself as its own event listener and maps named commands
 * to Commands.executeCommand. On each chat message or "/me" command it re-reads the chat-state and
 * log-state files to decide whether to append the line to the log file and whether to cancel it.
 * State passes between the two classes only through those files, so a toggle takes effect on the
 * very next message.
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
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatTools extends JavaPlugin implements Listener {

	/**
	 * Assigned in onEnable and used by onDisable for its status lines.
	 */
	private Logger log;
	
	@Override
	public void onEnable() {
		//Register Events
		this.getServer().getPluginManager().registerEvents(this, this);

		//Set Variables
		log = this.getLogger();
		
		//Creates the necessary folders and files
		Files.createAll();
		
		//Finished
		log.info("ChatTools+ has been successfully enabled!");

	}

	/**
	 * Appends one line separator to the log file. Since every logged line already ends with a
	 * separator, this leaves a blank line marking where a server session ended.
	 */
	@Override
	public void onDisable() {
		
		try {
			FileWriter logWriter = new FileWriter(Files.log, true);
			logWriter.write(System.getProperty("line.separator"));
			logWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			
			// Inside finally, these status lines are written even if the log write failed.
			log.info("Disabling ChatTools+...");
			log.info("Disabled.");
		}


	}
	
	/**
	 * Dispatches on the command's registered name, compared case-insensitively, not on the alias
	 * label. Each known name returns true so Bukkit prints no usage text; shutdown and reload are
	 * handled here rather than in Commands.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("chat")) {
			Commands.executeCommand("printHelp", sender, args);
			return true;
		} else if(cmd.getName().equalsIgnoreCase("chat.toggle.on")) {
			Commands.executeCommand("chatOn", sender, args);
			return true;
		} else if(cmd.getName().equalsIgnoreCase("chat.toggle.off")) {
			Commands.executeCommand("chatOff", sender, args);
			return true;
		} else if(cmd.getName().equalsIgnoreCase("chat.log.on")) {
			Commands.executeCommand("logOn", sender, args);
			return true;
		} else if(cmd.getName().equalsIgnoreCase("chat.log.off")) {
			Commands.executeCommand("logOff", sender, args);
			return true;
		} else if(cmd.getName().equalsIgnoreCase("chat.shutdown")) {
			sender.sendMessage("ChatTools has been disabled.");
			// Disabling the plugin makes Bukkit call onDisable, which appends the session
			// separator.
			this.getServer().getPluginManager().disablePlugin(this);
			return true;
		} else if(cmd.getName().equalsIgnoreCase("chat.reload")) {
			sender.sendMessage("Reloading ChatTools...");
			// Only reloads the plugin's configuration; the state files are re-read on every event
			// anyway.
			this.reloadConfig();
			sender.sendMessage("Reloaded.");
			return true;
		} else if(cmd.getName().equalsIgnoreCase("chat.flush")) {
			Commands.executeCommand("flush", sender, args);
			return true;
		}
		
		// False makes Bukkit show the command's usage message.
		return false;
	}

	/**
	 * HIGHEST priority runs after lower-priority listeners, so cancellations they make are seen
	 * and skipped.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerChat(PlayerChatEvent event) {
		if(!event.isCancelled() && event.getPlayer() != null) {
			FileReader logStateReader;
			FileReader chatStateReader;
			
			String logState = "";
			String chatState = "";
			
			int logStateInt = 0;
			int chatStateInt = 0;
			
			try {
				logStateReader = new FileReader(Files.logState);
				chatStateReader = new FileReader(Files.chatState);
				
				// Reads the whole file char by char and compares its full content, so "Enabled"
				// matches but "enabled" followed by a newline does not.
				while ((logStateInt = logStateReader.read()) != -1) {
					logState = logState + (char) logStateInt;
				}
				
				while ((chatStateInt = chatStateReader.read()) != -1) {
					chatState = chatState + (char) chatStateInt;
				}
				
				logStateReader.close();
				chatStateReader.close();
				
				// Logging happens before the cancel check, so messages from blocked players are
				// still recorded. For display name Steve and message hi the line is "<Steve>hi".
				if(logState.equalsIgnoreCase("enabled")) {
					FileWriter logWriter = new FileWriter(Files.log, true);
					
					logWriter.write("<" + event.getPlayer().getDisplayName() + ">" + event.getMessage() + System.getProperty("line.separator"));
					
					logWriter.close();					
				}
				
				// Cancels only when the file says "disabled" and the player is not op and has
				// neither chattools.bypass nor chattools.all; any other content, including an
				// empty file, leaves chat open.
				if(chatState.equalsIgnoreCase("disabled") && (!event.getPlayer().isOp() && !event.getPlayer().hasPermission("chattools.bypass") && !event.getPlayer().hasPermission("chattools.all"))) {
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
	
	/**
	 * Applies the chat rules to "/me" emotes; the logged line holds the full command text, such as
	 * "<Steve>/me waves".
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
		if(!event.isCancelled() && event.getPlayer() != null) {
			// Matches "/me" in any case, bare or with text such as "/me waves".
			if(event.getMessage().split(" ")[0].equalsIgnoreCase("/me")) {
				
				FileReader logStateReader;
				FileReader chatStateReader;
				
				String logState = "";
				String chatState = "";
				
				int logStateInt = 0;
				int chatStateInt = 0;
				
				try {
					logStateReader = new FileReader(Files.logState);
					chatStateReader = new FileReader(Files.chatState);
					
					while ((logStateInt = logStateReader.read()) != -1) {
						logState = logState + (char) logStateInt;
					}
					
					while ((chatStateInt = chatStateReader.read()) != -1) {
						chatState = chatState + (char) chatStateInt;
					}
					
					logStateReader.close();
					chatStateReader.close();
										
					if(logState.equalsIgnoreCase("enabled")) {
						FileWriter logWriter = new FileWriter(Files.log, true);
						
						logWriter.write("<" + event.getPlayer().getDisplayName() + ">" + event.getMessage() + System.getProperty("line.separator"));
						
						logWriter.close();					
					}
					
					if(chatState.equalsIgnoreCase("disabled") && (!event.getPlayer().isOp() && !event.getPlayer().hasPermission("chattools.bypass") && !event.getPlayer().hasPermission("chattools.all"))) {
						// Cancelling the preprocess event stops the /me command from running at
						// all.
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
