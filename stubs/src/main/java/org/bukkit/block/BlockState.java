// Stand-in for the Bukkit API: the state of a block.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class BlockState {

	final Block block;

	BlockState(Block block) {
		this.block = block;
	}

	public World getWorld() {
		return block.getWorld();
	}

	public Location getLocation() {
		return block.getLocation();
	}
}
