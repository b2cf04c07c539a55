// Stand-in for the Bukkit API: an enchantment by its key, the members a subclass must give, and the registry the server closes after its start.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

public abstract class Enchantment {

	private static final Map<NamespacedKey, Enchantment> byKey = new HashMap<NamespacedKey, Enchantment>();
	/**
	 * Starts false and nothing here sets it, so registering any new key throws
	 * IllegalStateException; in Bukkit it starts true until the server stops registrations.
	 */
	private static boolean acceptingNew = false;

	private final NamespacedKey key;

	public Enchantment(NamespacedKey key) {
		this.key = key;
	}

	public abstract String getName();

	public abstract int getMaxLevel();

	public abstract int getStartLevel();

	public abstract EnchantmentTarget getItemTarget();

	public abstract boolean isTreasure();

	public abstract boolean isCursed();

	public abstract boolean conflictsWith(Enchantment other);

	public abstract boolean canEnchantItem(ItemStack item);

	public static void registerEnchantment(Enchantment enchantment) {
		// Only the key is checked here; Bukkit also refuses an enchantment whose name is already
		// registered.
		if (byKey.containsKey(enchantment.key)) {
			throw new IllegalArgumentException("Enchantment " + enchantment.key + " is already registered");
		}
		if (!acceptingNew) {
			throw new IllegalStateException("No new enchantments are accepted after the server's start");
		}
		byKey.put(enchantment.key, enchantment);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Enchantment && key.equals(((Enchantment) other).key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return key.toString();
	}
}
