/*
 * Fixed paths, relative to the server's working directory, that the rest of the plugin reads and
 * writes. createAll seeds defaults only for missing files: chat enabled, logging disabled, an
 * empty log and the two announcement texts. Existing files are left as they are, so edits made by
 * admins survive restarts. Each file is handled in its own try block, so an IOException on one is
 * printed and the rest are still created.
 */
package net.ZenriVel.ChatTools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Files {

	protected static File chatOffMessage = new File(
			"plugins/ChatToolsPlus/conf/message-when-chat-disabled.txt");
	protected static File chatOnMessage = new File(
			"plugins/ChatToolsPlus/conf/message-when-chat-enabled.txt");
	protected static File logState = new File(
			"plugins/ChatToolsPlus/conf/logState.txt");
	/**
	 * The log lives one level above conf, in the ChatToolsPlus directory that mkdirs creates as a
	 * parent.
	 */
	protected static File log = new File(
			"plugins/ChatToolsPlus/log.txt");
	protected static File folder = new File("plugins/ChatToolsPlus/conf/");
	protected static File chatState = new File("plugins/ChatToolsPlus/conf/chatState.txt");

	protected static void createAll() {
		// This must come first because FileWriter and createNewFile do not create missing parent
		// directories.
		if (!folder.exists())
			folder.mkdirs();
		if(!chatState.exists()) {
			try {
				FileWriter chatStateWriter = new FileWriter(chatState);
				chatStateWriter.write("enabled");
				chatStateWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(!logState.exists()) {
			try {
				FileWriter logStateWriter = new FileWriter(logState);
				logStateWriter.write("disabled");
				logStateWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(!log.exists()) {
			try {
				log.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(!chatOffMessage.exists()) {
			try {
				FileWriter offMessageWriter = new FileWriter(chatOffMessage);
				offMessageWriter.write("The chat is now closed on the server.");
				offMessageWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(!chatOnMessage.exists()) {
			try {
				FileWriter onMessageWriter = new FileWriter(chatOnMessage);
				onMessageWriter.write("The chat is now open on the server.");
				onMessageWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
