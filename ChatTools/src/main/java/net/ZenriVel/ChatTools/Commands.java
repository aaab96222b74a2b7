/*
 * Turns an internal action name into a change to the plugin's state files, a truncation of the log
 * file, or a help listing sent to the sender. The listeners compare the exact words written here,
 * "enabled" and "disabled", so the two classes must agree on them.
 */
package net.ZenriVel.ChatTools;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Commands {

	public static void executeCommand(String commandName, CommandSender sender, String[] args) {
		if(commandName.equalsIgnoreCase("printHelp")) {
			sender.sendMessage("Valid commands:");
			sender.sendMessage("/chat.toggle.on | off");
			sender.sendMessage("/chat.log.on | off");			
		} else if(commandName.equalsIgnoreCase("chatOff")) {
			try {
				// The message file is opened before the state file, so a missing message file
				// throws before the chat state is overwritten.
				FileReader chatOffMessageReader = new FileReader(Files.chatOffMessage);
				
				// Opening without the append flag truncates, leaving the file holding exactly
				// "disabled".
				FileWriter chatStateWriter = new FileWriter(Files.chatState);
				
				chatStateWriter.write("disabled");
				
				chatStateWriter.close();
				
				String chatOffMessage = "";
				
				int chatOffInt = 0;
				
				while ((chatOffInt = chatOffMessageReader.read()) != -1) {
					chatOffMessage = chatOffMessage + (char) chatOffInt;
				}
				
				chatOffMessageReader.close();
				
				sender.sendMessage("The chat is now disabled.");
				// Broadcasts the message file's entire content, unchanged, to every player.
				Bukkit.broadcastMessage(chatOffMessage);
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(commandName.equalsIgnoreCase("chatOn")) {
			try {
				// Same ordering as chatOff: a missing message file aborts before the state file is
				// truncated.
				FileReader chatOnMessageReader = new FileReader(Files.chatOnMessage);
				
				FileWriter chatStateWriter = new FileWriter(Files.chatState);
				
				String chatOnMessage = "";
				
				int chatOnInt = 0;
				
				while ((chatOnInt = chatOnMessageReader.read()) != -1) {
					chatOnMessage = chatOnMessage + (char) chatOnInt;
				}
				
				chatOnMessageReader.close();
				
				chatStateWriter.write("enabled");
				
				chatStateWriter.close();
				
				sender.sendMessage("The chat is now enabled.");
				Bukkit.broadcastMessage(chatOnMessage);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(commandName.equalsIgnoreCase("logOff")) {
			try {
				FileWriter logStateWriter = new FileWriter(Files.logState);
				
				logStateWriter.write("disabled");
				
				logStateWriter.close();
				
				sender.sendMessage("The chatlog mode is now disabled");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(commandName.equalsIgnoreCase("logOn")) {
			try {
				FileWriter logStateWriter = new FileWriter(Files.logState);
				
				logStateWriter.write("enabled");
				
				logStateWriter.close();
				
				sender.sendMessage("The chatlog mode is now enabled");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(commandName.equalsIgnoreCase("flush")) {
			try {
				// Without the append flag, opening the file empties it; flush sends no
				// confirmation to the sender.
				FileWriter logWriter = new FileWriter(Files.log);
				logWriter.write("");
				logWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// An unknown name is only reported as a printed stack trace; onCommand still returns
			// true.
			try {
				throw new Exception("Unrecognized String for command thrower.");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
}
