// Stand-in for the Bukkit API: a sign's lines, read and written on its block.
package org.bukkit.block;

public class Sign extends BlockState {

	Sign(Block block) {
		super(block);
	}

	public String getLine(int index) {
		return block.lines[index];
	}

	/**
	 * Writes straight to the block; Bukkit needs update().
	 */
	public void setLine(int index, String line) {
		block.lines[index] = line;
	}
}
