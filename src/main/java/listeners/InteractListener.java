/*
 * Opens the location menu when a player right-clicks with the teleport item. On each interact
 * event it builds two reference stacks from the configured material and the colour-translated
 * name: one plain and one with the Glow enchantment. The held item is compared against both.
 * Holders of ut.gui get the menu from the plugin, and others get the no-permission message.
 */
package listeners;

import glow.Glow;

import me.Peldatia.UltimateTeleport.Main.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InteractListener implements Listener {

	private Main plugin;

	public InteractListener(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Event when interacting with the teleport item.
	 */
	@EventHandler
	public void onInteractWithLocationsItem(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		String name = ChatColor.translateAlternateColorCodes('&', plugin.tpitemname);
		ItemStack locitem = new ItemStack(Material.getMaterial(plugin.tpitemmat));
		ItemMeta locitemmeta = locitem.getItemMeta();
		locitemmeta.setDisplayName(name);
		locitem.setItemMeta(locitemmeta);
		ItemStack locitem2 = new ItemStack(Material.getMaterial(plugin.tpitemmat));
		ItemMeta locitemmeta2 = locitem2.getItemMeta();
		locitemmeta2.setDisplayName(name);
		// We create a namespacedkey so we can use the Glow implementation.
		NamespacedKey key = new NamespacedKey(plugin, plugin.getDescription().getName());
		Glow glow1 = new Glow(key);
		// We add this enchantment into the ItemMeta.
		locitemmeta2.addEnchant(glow1, 1, true);
		locitem2.setItemMeta(locitemmeta2);
		// Left clicks and physical actions are ignored.
		if (e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			// ItemStack.equals compares type, amount and meta, so a held stack of two, or one with
			// extra lore, does not match.
			if (p.getItemInHand().equals(locitem) || p.getItemInHand().equals(locitem2)) {
				if (p.hasPermission("ut.gui")) {
					plugin.openLocationInventory(p);
				} else {
					p.sendMessage(plugin.noperm);
				}
			}
		}
	}
}
