// Stand-in for Bukkit's plug-in manager, not the real one: it keeps the enabled plug-ins' event
// handlers in priority order and disables plug-ins.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private record Handler(JavaPlugin plugin, Listener listener, Method method) {
	}

	private final List<Handler> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for(Method method : listener.getClass().getMethods())
			if(method.isAnnotationPresent(EventHandler.class))
				handlers.add(new Handler(plugin, listener, method));
		handlers.sort(Comparator.comparing(handler -> handler.method().getAnnotation(EventHandler.class).priority()));
	}

	/**
	 * Stops the plug-in's events and commands, then calls its onDisable. A disabled plug-in is left alone.
	 */
	public void disablePlugin(JavaPlugin plugin) {
		if(!plugin.enabled)
			return;
		plugin.enabled = false;
		handlers.removeIf(handler -> handler.plugin() == plugin);
		plugin.onDisable();
	}

	public void callEvent(PlayerChatEvent event) throws ReflectiveOperationException {
		for(Handler handler : handlers)
			if(handler.method().getParameterTypes()[0] == event.getClass())
				handler.method().invoke(handler.listener(), event);
	}
}
