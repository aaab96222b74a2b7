/*
 * Each test starts from an empty plugins/ChatToolsPlus folder, feeds console lines to a new Server
 * through run, and checks what players and the console were sent and what the plug-in left in its
 * files. Lines shaped "name: text" are a player's chat, "op name" and "perm name node" grant
 * rights, and other lines are console commands. Server.run disables the plug-in at "stop" or at
 * the end of input, so the files read after run show its state after onDisable.
 */
package net.ZenriVel.ChatTools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the stand-in server on the plug-in as built, line by line as a person types, from an empty
 * working folder (Surefire runs in target/run).
 */
class ChatToolsTest {

	/**
	 * Player.sendMessage puts "[p1] " in front, so this is what p1 sees when a chat line is
	 * refused.
	 */
	private static final String BLOCKED = "[p1] I'm sorry, the chat is actually disabled on this server";

	@BeforeEach
	void emptyFolder() throws IOException {
		Path folder = Path.of("plugins/ChatToolsPlus");
		if(folder.toFile().exists())
			try(Stream<Path> paths = java.nio.file.Files.walk(folder)) {
				// Reverse order deletes files before the folders that hold them, since File.delete
				// fails on a folder that is not empty.
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
	}

	private String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server server = new Server(new PrintStream(out, true));
		server.load(getClass().getClassLoader());
		server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString();
	}

	private static String read(File file) throws IOException {
		return java.nio.file.Files.readString(file.toPath());
	}

	private static void write(File file, String text) throws IOException {
		java.nio.file.Files.writeString(file.toPath(), text);
	}

	@Test
	void enablingCreatesDefaultsAndKeepsEditedFiles() throws Exception {
		// The first run only creates the default files, so the second run can check that an edited
		// message is kept rather than rewritten.
		run("stop");
		assertEquals("enabled", read(Files.chatState));
		assertEquals("disabled", read(Files.logState));
		assertEquals("The chat is now closed on the server.", read(Files.chatOffMessage));
		assertEquals("The chat is now open on the server.", read(Files.chatOnMessage));
		assertTrue(Files.log.exists());
		write(Files.chatOffMessage, "Quiet, please.");
		String out = run("op p1", "chat.toggle.off", "stop");
		assertEquals("Quiet, please.", read(Files.chatOffMessage));
		// The console ran the toggle, and the broadcast reaches p1 with its "[p1] " prefix,
		// carrying the edited text.
		assertTrue(out.contains("[p1] Quiet, please."));
	}

	@Test
	void chatPrintsHelp() throws Exception {
		assertEquals("Valid commands:\n/chat.toggle.on | off\n/chat.log.on | off\n", run("chat"));
	}

	@Test
	void toggleOffBlocksPlayersWithoutOpOrPermission() throws Exception {
		// p2 is op, p3 has chattools.bypass and p4 has chattools.all, so only p1's line is
		// refused.
		String out = run("op p2", "chat.toggle.off", "p1: hi", "p2: hi2", "perm p3 chattools.bypass", "p3: hi3", "perm p4 chattools.all", "p4: hi4");
		assertEquals("disabled", read(Files.chatState));
		assertTrue(out.contains("The chat is now disabled.\n"));
		assertTrue(out.contains("[p2] The chat is now closed on the server."));
		assertTrue(out.contains(BLOCKED));
		assertFalse(out.contains("<p1> hi"));
		assertTrue(out.contains("<p2> hi2") && out.contains("<p3> hi3") && out.contains("<p4> hi4"));
	}

	@Test
	void toggleOnLetsPlayersTalkAgain() throws Exception {
		String out = run("chat.toggle.off", "p1: before", "chat.toggle.on", "p1: after");
		assertEquals("enabled", read(Files.chatState));
		assertTrue(out.contains("[p1] The chat is now open on the server."));
		assertFalse(out.contains("<p1> before"));
		assertTrue(out.contains("<p1> after"));
	}

	@Test
	void logOnAppendsChatLinesUntilLogOff() throws Exception {
		run("chat.log.on", "p1: hi", "chat.toggle.off", "p1: blocked", "chat.log.off", "p1: unlogged");
		assertEquals("disabled", read(Files.logState));
		// "blocked" is still logged while chat is off, "unlogged" is not, and the final empty line
		// is the separator written when the plug-in is disabled.
		assertEquals("<p1>hi\n<p1>blocked\n\n", read(Files.log));
	}

	@Test
	void flushEmptiesTheLog() throws Exception {
		run("chat.log.on", "p1: hi", "chat.flush", "chat.shutdown");
		// Flush empties the log, and shutdown then writes only the separator.
		assertEquals("\n", read(Files.log));
	}

	@Test
	void meIsLoggedAndBlocked() throws Exception {
		String out = run("chat.log.on", "chat.toggle.off", "p1: /me", "p1: /ME waves", "p1: /meow", "chat.shutdown");
		// "/me" and "/ME waves" match me in any case and are logged and refused twice, while
		// "/meow" is not matched and reaches command dispatch.
		assertEquals("<p1>/me\n<p1>/ME waves\n\n", read(Files.log));
		assertTrue(out.contains(BLOCKED + "\n" + BLOCKED));
		assertTrue(out.contains("[p1] Unknown command: meow"));
		assertFalse(out.contains("[p1] Unknown command: me\n"));
	}

	@Test
	void shutdownDisablesThePlugin() throws Exception {
		String out = run("chat.toggle.off", "chat.shutdown", "p1: hi", "chat.toggle.on");
		assertTrue(out.contains("ChatTools has been disabled."));
		// After shutdown its handlers are removed, so p1 talks freely even though the chat state
		// is still disabled.
		assertTrue(out.contains("<p1> hi"));
		assertTrue(out.contains("Cannot run chat.toggle.on: plug-in ChatToolsPlus is disabled."));
		assertEquals("disabled", read(Files.chatState));
		// Only one separator, because disablePlugin skips the plug-in when the input ends, since
		// it is already disabled.
		assertEquals("\n", read(Files.log));
	}

	@Test
	void reloadAnswers() throws Exception {
		assertTrue(run("chat.reload").contains("Reloading ChatTools...\nReloaded.\n"));
	}

	@Test
	void stopAppendsTheSeparator() throws Exception {
		run("chat.log.on", "p1: hi", "stop");
		assertEquals("<p1>hi\n\n", read(Files.log));
	}

	@Test
	void stateFileMustHoldExactlyTheWord() throws Exception {
		run("stop");
		write(Files.logState, "enabled\n");
		run("p1: hi", "stop");
		// "enabled\n" is not the exact word, so logging stays off, and each of the two runs adds
		// only its separator.
		assertEquals("\n\n", read(Files.log));
	}
}
