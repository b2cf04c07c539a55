// Stand-in for the Bukkit API: a player on the stand-in server, whose permissions the server keeps.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player extends HumanEntity implements CommandSender {

	private final UUID id;

	public Player(String name, UUID id, Location location) {
		super(name, location);
		this.id = id;
	}

	public UUID getUniqueId() {
		return id;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().log("[" + getName() + "] " + message);
	}

	public boolean hasPermission(String node) {
		return Bukkit.getServer().hasPermission(this, node);
	}

	/** Nothing on the stand-in server can kill a player. */
	public boolean isDead() {
		return false;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		Bukkit.getServer().log(getName() + " hears " + sound);
	}
}
