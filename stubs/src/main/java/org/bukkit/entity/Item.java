// Stand-in for the Bukkit API: a dropped item stack.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {

	private final ItemStack stack;

	public Item(Location location, ItemStack stack) {
		super("item", location);
		this.stack = stack;
	}

	public ItemStack getItemStack() {
		return stack;
	}
}
