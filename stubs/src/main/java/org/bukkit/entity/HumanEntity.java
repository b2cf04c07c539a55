// Stand-in for the Bukkit API: an entity with an inventory, and the inventory it has open.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends Entity {

	private final PlayerInventory inventory = new PlayerInventory();
	private InventoryView openInventory;

	public HumanEntity(String name, Location location) {
		super(name, location);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** An AIR stack when the hand is empty. */
	public ItemStack getItemInHand() {
		ItemStack held = inventory.getItem(inventory.getHeldItemSlot());
		return held != null ? held : new ItemStack(Material.AIR);
	}

	public InventoryView openInventory(Inventory inventory) {
		openInventory = new InventoryView(this, inventory);
		Bukkit.getServer().log(getName() + " opened " + openInventory.getTitle() + " " + inventory);
		return openInventory;
	}

	/** Null while no inventory is open. */
	public InventoryView getOpenInventory() {
		return openInventory;
	}

	public void closeInventory() {
		if (openInventory != null) {
			Bukkit.getServer().log(getName() + " closed " + openInventory.getTitle());
			openInventory = null;
		}
	}
}
