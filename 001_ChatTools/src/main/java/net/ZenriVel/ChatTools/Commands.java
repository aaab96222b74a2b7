/*
 * Carries out the keywords that ChatTools dispatches, matching them without regard to case; an
 * unknown keyword does nothing. The toggles overwrite the state files in Files that onPlayerChat
 * reads. chatOff and chatOn also read the matching announcement file, confirm to the sender and
 * broadcast that text to everyone. logOn and logOff only change the state file.
 */
package net.ZenriVel.ChatTools;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Commands {

	public static void executeCommand(String commandName, CommandSender sender,
			String[] args) {
		if (commandName.equalsIgnoreCase("printHelp")) {
			sender.sendMessage("Valid commands:");
			sender.sendMessage("/chat.toggle.on | off");
			sender.sendMessage("/chat.log.on | off");
		} else if(commandName.equalsIgnoreCase("chatOff")) {
			try {
				// The reader opens before the writer, so if the message file is missing the
				// exception is thrown before the state changes and nothing is broadcast.
				FileReader offMessageReader = new FileReader(Files.chatOffMessage);
				// Without the append flag the file is truncated, so it ends up holding exactly
				// "disabled".
				FileWriter chatStateWriter = new FileWriter(Files.chatState);
				chatStateWriter.write("disabled");
				chatStateWriter.close();
				String offMessage = "";
				int charCode = 0;
				while ((charCode = offMessageReader.read()) != -1) {
					offMessage=offMessage+(char) charCode;
					}
				offMessageReader.close();
				sender.sendMessage("The chat is now disabled.");
				Bukkit.broadcastMessage(offMessage);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else if(commandName.equalsIgnoreCase("chatOn")) {
			try {
				FileReader onMessageReader = new FileReader(Files.chatOnMessage);
				// Here the writer opens, and empties the state file, before the message is read;
				// if the read fails, the empty file matches neither state and chat stays open.
				FileWriter chatStateWriter = new FileWriter(Files.chatState);
				String onMessage = "";
				int charCode = 0;
				while ((charCode = onMessageReader.read()) != -1) {
					onMessage=onMessage+(char) charCode;
					}
				onMessageReader.close();
				chatStateWriter.write("enabled");
				chatStateWriter.close();
				sender.sendMessage("The chat is now enabled.");
				Bukkit.broadcastMessage(onMessage);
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
		}
	}
}
