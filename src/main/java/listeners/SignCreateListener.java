/*
 * Turns a newly written sign into a teleport sign. A sign whose first line is ut, in any case,
 * must name an existing location on line two. An optional whole-number delay on line three is
 * kept. Valid signs are rewritten with the coloured Teleport header that SignDestroyListener looks
 * for and are logged to file. When a check fails, the sign is broken, a message is sent and an
 * anvil sound plays.
 */
package listeners;

import me.Peldatia.UltimateTeleport.Main.Main;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SignCreateListener implements Listener {

	private Main plugin;

	public SignCreateListener(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Event when creating a teleport sign.
	 */
	@EventHandler
	public void onCreateSign(SignChangeEvent e) {
		Player p = e.getPlayer();
		// Only the wooden sign types listed here are handled; any other block is left untouched.
		if (e.getBlock().getType().equals(Material.ACACIA_SIGN)
				|| e.getBlock().getType().equals(Material.ACACIA_WALL_SIGN)
				|| e.getBlock().getType().equals(Material.BIRCH_SIGN)
				|| e.getBlock().getType().equals(Material.BIRCH_WALL_SIGN)
				|| e.getBlock().getType().equals(Material.DARK_OAK_SIGN)
				|| e.getBlock().getType().equals(Material.DARK_OAK_WALL_SIGN)
				|| e.getBlock().getType().equals(Material.JUNGLE_SIGN)
				|| e.getBlock().getType().equals(Material.JUNGLE_WALL_SIGN)
				|| e.getBlock().getType().equals(Material.OAK_SIGN)
				|| e.getBlock().getType().equals(Material.OAK_WALL_SIGN)
				|| e.getBlock().getType().equals(Material.SPRUCE_SIGN)
				|| e.getBlock().getType().equals(Material.SPRUCE_WALL_SIGN)) {
			// Signs without the ut header stay ordinary signs.
			if (e.getLine(0).equalsIgnoreCase("ut")) {
				if (!e.getLine(1).isEmpty()) {
					// A non-empty third line selects the delayed form, and an empty one selects
					// the plain form.
					if (!e.getLine(2).isEmpty()) {
						// The plugin's isInt check must pass before Integer.valueOf parses the
						// delay.
						if (plugin.isInt(e.getLine(2))) {
							// The delayed form checks the node ut.sign.create.
							if (p.hasPermission("ut.sign.create")) {
								int delay = Integer.valueOf(e.getLine(2));
								String location = e.getLine(1);
								// The location name is used exactly as typed, with no
								// lower-casing.
								if (plugin.locationscfg.getString("Locations." + location) != null) {
									e.setLine(0, "§7[§6Teleport§7]");
									e.setLine(1, "§4" + location);
									e.setLine(2, "§4" + delay);
									p.sendMessage(
											plugin.prefix + "§aCreated teleport sign for location §9" + location + "§a!");
									plugin.logToFile(p.getName() + " created a sign with delay for location '"
											+ location + "' at " + e.getBlock().getLocation());
								} else {
									p.sendMessage(plugin.prefix + "§cLocation doesn't exist!");
									// breakNaturally drops the sign as an item instead of deleting
									// it.
									e.getBlock().breakNaturally();
									p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_BREAK, 1.0f, 1.0f);
								}
							} else {
								p.sendMessage(plugin.noperm);
								e.getBlock().breakNaturally();
								p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_BREAK, 1.0f, 1.0f);
							}
						} else {
							p.sendMessage(plugin.prefix + "§cCould not find a teleport delay in 3rd line!");
							e.getBlock().breakNaturally();
							p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_BREAK, 1.0f, 1.0f);
						}
					} else {
						// The plain form checks the node uts.sign.create, which differs from the
						// node checked by the delayed form.
						if (p.hasPermission("uts.sign.create")) {
							String location = e.getLine(1);
							if (plugin.locationscfg.getString("Locations." + location) != null) {
								e.setLine(0, "§7[§6Teleport§7]");
								e.setLine(1, "§4" + location);
								p.sendMessage(
										plugin.prefix + "§aCreated teleport sign for location §9" + location + "§a!");
								plugin.logToFile(
										p.getName() + " created a sign for location '" + location + "' at " + e.getBlock().getLocation());
							} else {
								p.sendMessage(plugin.prefix + "§cLocation doesn't exist!");
								e.getBlock().breakNaturally();
								p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_BREAK, 1.0f, 1.0f);
							}
						} else {
							p.sendMessage(plugin.noperm);
							e.getBlock().breakNaturally();
							p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_BREAK, 1.0f, 1.0f);
						}
					}
				} else {
					// Reached whenever line two is empty, whatever line three holds.
					p.sendMessage(plugin.prefix + "§cToo few arguments!");
					e.getBlock().breakNaturally();
					p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_BREAK, 1.0f, 1.0f);
				}
			}
		}
	}
}
