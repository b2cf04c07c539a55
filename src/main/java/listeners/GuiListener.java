/*
 * Turns clicks in the plugin's location menu into teleports. The menu is recognised by comparing
 * the open view's title, ignoring case, with the colour-translated configured GUI name. The
 * clicked item's colour-stripped display name is the location key, which is checked against the
 * locations config. The teleport then runs at once or after a per-location delay read from the
 * plugin. The plugin's per-warp permission flag decides which permission node is needed.
 */
package listeners;

import me.Peldatia.UltimateTeleport.Main.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class GuiListener implements Listener {

	private Main plugin;

	public GuiListener(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Event when using the GUI.
	 */
	@EventHandler
	public void onInteractWithGui(InventoryClickEvent e) {
		// Only players are handled; other clickers are ignored and their clicks are not cancelled.
		if (e.getWhoClicked() instanceof Player) {
			Player p = (Player) e.getWhoClicked();
			String rawname = plugin.getConfig().getString("Configurations.GuiName");
			String name = ChatColor.translateAlternateColorCodes('&', rawname);
			if (e.getView().getTitle().equalsIgnoreCase(name)) {
				// The click is cancelled before any other check, so menu items stay in place even
				// when no teleport follows.
				e.setCancelled(true);
				if (e.getCurrentItem() != null && e.getCurrentItem().getType() != Material.AIR) {
					// Colour codes are stripped so the shown name can serve as the plain location
					// key.
					String tp = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName());
					// Without per-warp permissions, the single node ut.gui grants every location.
					if (!plugin.perwarpperm) {
						if (p.hasPermission("ut.gui")) {
							// The key is looked up in lower case, so an item named Spawn checks
							// Locations.spawn.
							if (plugin.locationscfg.contains("Locations." + tp.toLowerCase())) {
								// The three delay checks call getTPDelay separately. A delay of 0
								// teleports and closes the menu at once, and a negative delay
								// matches none of the checks.
								if (plugin.getTPDelay(tp) == 0) {
									plugin.teleportToLocation(p, tp);
									p.sendMessage(plugin.prefix + "§aTeleported to "
											+ e.getCurrentItem().getItemMeta().getDisplayName() + "§a!");
									e.getView().close();
								}
								// A delay of one second differs from longer delays only in the
								// singular word of the message.
								if (plugin.getTPDelay(tp) == 1) {
									p.sendMessage(
											plugin.prefix + "§aTeleporting in §9" + plugin.getTPDelay(tp) + " second§a!");
									// Seconds are turned into server ticks at 20 per second, so a
									// 3-second delay schedules 60 ticks; the task runs on the main
									// server thread.
									Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
										@Override
										public void run() {
											plugin.teleportToLocation(p, tp);
											p.sendMessage(plugin.prefix + "§aTeleported to "
													+ e.getCurrentItem().getItemMeta().getDisplayName() + "§a!");
											e.getView().close();
										}
									}, plugin.getTPDelay(tp) * 20L);
								}
								if (plugin.getTPDelay(tp) > 1) {
									p.sendMessage(
											plugin.prefix + "§aTeleporting in §9" + plugin.getTPDelay(tp) + " seconds§a!");
									Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
										@Override
										public void run() {
											plugin.teleportToLocation(p, tp);
											p.sendMessage(plugin.prefix + "§aTeleported to "
													+ e.getCurrentItem().getItemMeta().getDisplayName() + "§a!");
											e.getView().close();
										}
									}, plugin.getTPDelay(tp) * 20L);
								}
							} else {
								// Reached when the clicked item's name has no entry under
								// Locations.
								p.sendMessage(plugin.prefix + "§cThere's an error with the locations' name.");
							}
						} else {
							p.sendMessage(plugin.noperm);
						}
					} else if (plugin.perwarpperm) {
						// With per-warp permissions each location needs its own node, so clicking
						// Spawn checks ut.gui.spawn.
						if (p.hasPermission("ut.gui." + tp.toLowerCase())) {
							if (plugin.locationscfg.contains("Locations." + tp.toLowerCase())) {
								if (plugin.getTPDelay(tp) == 0) {
									plugin.teleportToLocation(p, tp);
									p.sendMessage(plugin.prefix + "§aTeleported to "
											+ e.getCurrentItem().getItemMeta().getDisplayName() + "§a!");
									e.getView().close();
								}
								if (plugin.getTPDelay(tp) == 1) {
									p.sendMessage(
											plugin.prefix + "§aTeleporting in §9" + plugin.getTPDelay(tp) + " second§a!");
									Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
										@Override
										public void run() {
											plugin.teleportToLocation(p, tp);
											p.sendMessage(plugin.prefix + "§aTeleported to "
													+ e.getCurrentItem().getItemMeta().getDisplayName() + "§a!");
											e.getView().close();
										}
									}, plugin.getTPDelay(tp) * 20L);
								}
								if (plugin.getTPDelay(tp) > 1) {
									p.sendMessage(
											plugin.prefix + "§aTeleporting in §9" + plugin.getTPDelay(tp) + " seconds§a!");
									Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
										@Override
										public void run() {
											plugin.teleportToLocation(p, tp);
											p.sendMessage(plugin.prefix + "§aTeleported to "
													+ e.getCurrentItem().getItemMeta().getDisplayName() + "§a!");
											e.getView().close();
										}
									}, plugin.getTPDelay(tp) * 20L);
								}
							} else {
								p.sendMessage(plugin.prefix + "§cThere's an error with the locations' name.");
							}
						} else {
							p.sendMessage(plugin.noperm);
						}
					}
				}
			}
		}
	}
}
