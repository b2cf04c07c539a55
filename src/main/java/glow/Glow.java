package glow;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;

/**
 * An enchantment without an effect. Main.registerGlow registers it once, and items that carry it
 * glow: the GUI items and the teleport item. The overrides are the members that Bukkit's
 * Enchantment leaves abstract.
 */
public class Glow extends Enchantment {

	public Glow(NamespacedKey key) {
		super(key);
	}

	@Override
	public String getName() {
		return "Glow";
	}

	@Override
	public int getMaxLevel() {
		return 1;
	}

	@Override
	public int getStartLevel() {
		return 1;
	}

	@Override
	public EnchantmentTarget getItemTarget() {
		// No target is named; canEnchantItem below accepts every item instead.
		return null;
	}

	@Override
	public boolean isTreasure() {
		return false;
	}

	@Override
	public boolean isCursed() {
		return false;
	}

	@Override
	public boolean conflictsWith(Enchantment other) {
		return false;
	}

	@Override
	public boolean canEnchantItem(ItemStack item) {
		// Any item may carry the glow, whatever its material, including the configured teleport
		// item.
		return true;
	}
}
