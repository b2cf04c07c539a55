// Stand-in for the Bukkit API: one block of the world; a sign block also holds its four lines.
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;
	final String[] lines = { "", "", "", "" };

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		Arrays.fill(lines, "");
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	/** A Sign exactly when the block is a sign material. */
	public BlockState getState() {
		if (type.name().endsWith("_SIGN")) {
			return new Sign(this);
		}
		return new BlockState(this);
	}

	/**
	 * Drops no items, unlike Bukkit's breakNaturally.
	 */
	public boolean breakNaturally() {
		if (type == Material.AIR) {
			return false;
		}
		Bukkit.getServer().log(type + " at " + x + " " + y + " " + z + " broken");
		setType(Material.AIR);
		return true;
	}
}
