// Stand-in for the Bukkit API: hands the plugin's static calls on to the stand-in server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.ConsoleServer;

public final class Bukkit {

	private static ConsoleServer server;

	private Bukkit() {
	}

	public static ConsoleServer getServer() {
		return server;
	}

	public static void setServer(ConsoleServer server) {
		Bukkit.server = server;
	}

	/**
	 * Only an exact, case-insensitive name matches here, whereas Bukkit.getPlayer also falls back
	 * to a name-prefix match.
	 */
	public static Player getPlayer(String name) {
		for (Player player : server.getOnlinePlayers()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public static Player getPlayer(UUID id) {
		for (Player player : server.getOnlinePlayers()) {
			if (player.getUniqueId().equals(id)) {
				return player;
			}
		}
		return null;
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static BukkitScheduler getScheduler() {
		return server;
	}

	public static PluginManager getPluginManager() {
		return server;
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Inventory(size, title);
	}
}
