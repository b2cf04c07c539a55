// Stand-in for the Bukkit API: the item kinds an enchantment may target; the plugin names none.
package org.bukkit.enchantments;

public enum EnchantmentTarget {
}
