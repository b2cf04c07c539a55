// Stand-in for the Bukkit API: something with a name and a position in the world.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

	private final String name;
	private Location location;

	public Entity(String name, Location location) {
		this.name = name;
		this.location = location.clone();
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** The host's move: the entity walks there, which is no teleport. */
	public void setLocation(Location location) {
		this.location = location.clone();
	}

	/**
	 * Always succeeds here; Bukkit can return false.
	 */
	public boolean teleport(Location location) {
		setLocation(location);
		Bukkit.getServer().log(name + " teleported to " + location);
		return true;
	}

	public boolean teleport(Entity destination) {
		return teleport(destination.getLocation());
	}
}
