package listeners;

import glow.Glow;

import me.Peldatia.UltimateTeleport.Main.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class JoinListener implements Listener {

	private Main plugin;

	public JoinListener(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Event when joining.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Check if player has got the teleport item else get it.
		if (!plugin.hasTpItem(p)) {
			// The item is given only when getonjoin is set, and is placed into the fixed slot
			// tpitemslot, replacing whatever is there.
			if (plugin.getonjoin) {
				if (!plugin.glowing) {
					String name = ChatColor.translateAlternateColorCodes('&', plugin.tpitemname);
					ItemStack locitem = new ItemStack(Material.getMaterial(plugin.tpitemmat));
					ItemMeta locitemmeta = locitem.getItemMeta();
					locitemmeta.setDisplayName(name);
					locitem.setItemMeta(locitemmeta);
					p.getInventory().setItem(plugin.tpitemslot, locitem);
				} else if (plugin.glowing) {
					// If the glowing option is set on true, we add some metadata...
					String name = ChatColor.translateAlternateColorCodes('&', plugin.tpitemname);
					// This glowing variant must stay identical to InteractListener's second
					// reference stack, or right-clicking it will not open the GUI.
					ItemStack locitem = new ItemStack(Material.getMaterial(plugin.tpitemmat));
					ItemMeta locitemmeta = locitem.getItemMeta();
					locitemmeta.setDisplayName(name);
					// We create a namespacedkey so we can use the Glow implementation.
					NamespacedKey key = new NamespacedKey(plugin, plugin.getDescription().getName());
					Glow glow1 = new Glow(key);
					// We add this enchantment into the ItemMeta.
					locitemmeta.addEnchant(glow1, 1, true);
					locitem.setItemMeta(locitemmeta);
					p.getInventory().setItem(plugin.tpitemslot, locitem);
				}
			} else {
				return;
			}
		}
	}
}
