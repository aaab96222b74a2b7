// Stand-in for Bukkit's JavaPlugin, not the real one: the stand-in Server hands each plug-in itself,
// its name and its commands from plugin.yml, and marks it enabled.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

	public Server server;
	public String name;
	public Map<String, Map<String, Object>> commands;
	public boolean enabled;
	public Object config;

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return Logger.getLogger(name);
	}

	public void reloadConfig() {
		File file = new File("plugins/" + name + "/config.yml");
		if(!file.exists())
			return;
		try(FileReader reader = new FileReader(file)) {
			config = new Yaml().load(reader);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
