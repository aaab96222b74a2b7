// Stand-in for the Bukkit server, not the real one: a console server that loads plugins/*.jar, then
// reads console commands and players' chat from its input and prints every line a player or the
// console gets.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	final Map<String, Player> players = new LinkedHashMap<>();
	final CommandSender console;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	public Server(PrintStream out) {
		this.out = out;
		console = out::println;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(System.out);
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for(File jar : jars == null ? new File[0] : jars)
			server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
		server.run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Reads plugin.yml through the loader, creates its main class, hands it the server, its name and
	 * its commands, and enables it.
	 */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try(InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		// Only main, name and commands are read from plugin.yml in this stub; the real server also
		// requires version and checks other keys such as depend.
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.server = this;
		plugin.name = (String) description.get("name");
		plugin.commands = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		plugins.add(plugin);
		plugin.enabled = true;
		plugin.onEnable();
	}

	/**
	 * Takes lines until "stop" or the end of input, then disables every enabled plug-in.
	 */
	public void run(BufferedReader in) throws Exception {
		String line;
		while((line = in.readLine()) != null && !line.equals("stop")) {
			String[] words = line.split(" ");
			if(words.length == 2 && words[0].equals("op"))
				player(words[1]).op = true;
			else if(words.length == 3 && words[0].equals("perm"))
				player(words[1]).permissions.add(words[2]);
			else if(line.matches("\\S+: .*"))
				chat(player(line.substring(0, line.indexOf(": "))), line.substring(line.indexOf(": ") + 2));
			else
				command(console, line);
		}
		for(JavaPlugin plugin : plugins)
			pluginManager.disablePlugin(plugin);
	}

	private Player player(String name) {
		return players.computeIfAbsent(name, newName -> new Player(newName, out));
	}

	private void chat(Player player, String text) throws ReflectiveOperationException {
		PlayerChatEvent event = text.startsWith("/") ? new PlayerCommandPreprocessEvent(player, text) : new PlayerChatEvent(player, text);
		pluginManager.callEvent(event);
		if(event.isCancelled())
			return;
		if(event instanceof PlayerCommandPreprocessEvent)
			command(player, text.substring(1));
		else
			Bukkit.broadcastMessage("<" + player.getDisplayName() + "> " + text);
	}

	private void command(CommandSender sender, String line) {
		String[] words = line.split(" ");
		String name = words[0].toLowerCase();
		for(JavaPlugin plugin : plugins) {
			if(!plugin.commands.containsKey(name))
				continue;
			if(!plugin.enabled)
				sender.sendMessage("Cannot run " + name + ": plug-in " + plugin.name + " is disabled.");
			else if(!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length)))
				sender.sendMessage(String.valueOf(plugin.commands.get(name).get("usage")));
			return;
		}
		sender.sendMessage("Unknown command: " + name);
	}
}
