// Stand-in for the Bukkit API: numbered slots of item stacks, with the title it was made with.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {

	private final ItemStack[] items;
	final String title;

	public Inventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public void clear() {
		Arrays.fill(items, null);
	}

	public int getSize() {
		return items.length;
	}

	/** Null for an empty slot. */
	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}

	/** True when a slot holds a stack equal to this one, amount included. */
	public boolean contains(ItemStack item) {
		return Arrays.asList(items).contains(item);
	}

	/** The filled slots, as "slot: item". */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("[");
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				text.append(text.length() > 1 ? ", " : "").append(i).append(": ").append(items[i]);
			}
		}
		return text.append("]").toString();
	}
}
