/*
 * Turns a right-click on a teleport sign into a teleport to a saved location. The sign's first
 * line must be the coloured [Teleport] header, the second names the location looked up under
 * Locations.<name> in plugin.locationscfg, and an optional third gives a delay in seconds. Access
 * depends on plugin.perwarpperm: when false everyone needs uts.sign.use, when true each location
 * needs uts.sign.<name>. A sign with an empty name line or a name missing from the config is
 * broken and the player told why.
 */
package listeners;

import me.Peldatia.UltimateTeleport.Main.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Holds the plugin to read the locations config, the perwarpperm switch and messages, and to
 * schedule delayed teleports.
 */
public class SignTeleportListener implements Listener {

	private Main plugin;
	
	public SignTeleportListener(Main plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onUseTeleportSign(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// Only right-clicks on a block are handled; left-clicks and clicks in the air fall
		// through, and getClickedBlock is only read once the action is known to be a block click.
		if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK) && e.getClickedBlock().getState() instanceof Sign) {
			Sign s = (Sign) e.getClickedBlock().getState();
			if(s.getLine(0).equalsIgnoreCase("§7[§6Teleport§7]")) {
				if(!s.getLine(1).isEmpty()) {
					// An empty third line means teleport at once; otherwise the third line is read
					// as a delay.
					if(s.getLine(2).isEmpty()) {
						// Any §4 colour codes are stripped from the name and the lookup lowercases
						// it, so a sign reading Spawn finds the key Locations.spawn.
						String location = s.getLine(1).replace("§4", "");
						// The location counts as existing when getString on its key is non-null.
						if(plugin.locationscfg.getString("Locations." + location.toLowerCase()) != null) {
							if(!plugin.perwarpperm) {
								if(p.hasPermission("uts.sign.use")) {
									// World name, coordinates and facing are read from the
									// location's entry; yaw and pitch are read as doubles and
									// narrowed to float for Location.
									String wrld = plugin.locationscfg.getString("Locations." + location.toLowerCase() + ".World");
									double x = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".X");
									double y = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".Y");
									double z = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".Z");
									double yaw = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".Yaw");
									double pitch = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".Pitch");
									World w = Bukkit.getWorld(wrld);
									Location loc = new Location(w, x, y, z, (float) yaw, (float) pitch);
									p.teleport(loc);
									p.sendMessage(plugin.prefix + "§aTeleported to §9" + location.toLowerCase() + "§a!");
								} else {
									p.sendMessage(plugin.noperm);
								}
							} else if(plugin.perwarpperm) {
								// With per-location permissions on, the node is built from the
								// lowercased name, e.g. uts.sign.spawn for a sign naming spawn.
								if(p.hasPermission("uts.sign." + location.toLowerCase())) {
									String wrld = plugin.locationscfg.getString("Locations." + location.toLowerCase() + ".World");
									double x = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".X");
									double y = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".Y");
									double z = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".Z");
									double yaw = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".Yaw");
									double pitch = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".Pitch");
									World w = Bukkit.getWorld(wrld);
									Location loc = new Location(w, x, y, z, (float) yaw, (float) pitch);
									p.teleport(loc);
									p.sendMessage(plugin.prefix + "§aTeleported to §9" + location.toLowerCase() + "§a!");
								} else {
									p.sendMessage(plugin.noperm);
								}
							}
						} else {
							// An unknown location removes the sign by breaking it naturally, so
							// the sign does not stay in place.
							Bukkit.getWorld(s.getWorld().getName()).getBlockAt(s.getLocation()).breakNaturally();
							p.sendMessage(plugin.prefix + "§cLocation doesn't exist!");
						}
					} else if(!s.getLine(2).isEmpty()) {
						String rawdelay = s.getLine(2).replace("§4", "");
						// When plugin.isInt rejects the third line, nothing further happens for
						// this click.
						if(plugin.isInt(rawdelay)) {
							// Delay in seconds; it is multiplied by 20L below as a long, e.g. 5
							// gives 100 server ticks.
							int delay = Integer.valueOf(rawdelay);
							String location = s.getLine(1).replace("§4", "");
							if(plugin.locationscfg.getString("Locations." + location.toLowerCase()) != null) {
								if(!plugin.perwarpperm) {
									if(p.hasPermission("uts.sign.use")) {
										String wrld = plugin.locationscfg.getString("Locations." + location.toLowerCase() + ".World");
										double x = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".X");
										double y = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".Y");
										double z = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".Z");
										double yaw = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".Yaw");
										double pitch = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".Pitch");
										World w = Bukkit.getWorld(wrld);
										Location loc = new Location(w, x, y, z, (float) yaw, (float) pitch);
										p.sendMessage(plugin.prefix + "§aTeleporting in §9" + delay + " seconds§a, please wait...");
										// The target is fixed at click time; the scheduled task
										// runs on the main server thread and teleports the player
										// there even if they moved in the meantime.
										Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
											public void run() {
												p.teleport(loc);
												p.sendMessage(plugin.prefix + "§aTeleported to §9" + location.toLowerCase() + "§a!");
											}
										}, delay*20L);
									} else {
										p.sendMessage(plugin.noperm);
									}
								} else if(plugin.perwarpperm) {
									// Same flow as above, gated by the per-location permission
									// node.
									if(p.hasPermission("uts.sign." + location.toLowerCase())) {
										String wrld = plugin.locationscfg.getString("Locations." + location.toLowerCase() + ".World");
										double x = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".X");
										double y = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".Y");
										double z = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".Z");
										double yaw = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".Yaw");
										double pitch = plugin.locationscfg.getDouble("Locations." + location.toLowerCase() + ".Pitch");
										World w = Bukkit.getWorld(wrld);
										Location loc = new Location(w, x, y, z, (float) yaw, (float) pitch);
										p.sendMessage(plugin.prefix + "§aTeleporting in " + delay + " seconds, please wait...");
										Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
											public void run() {
												p.teleport(loc);
												p.sendMessage(plugin.prefix + "§aTeleported to §9" + location.toLowerCase() + "§a!");
											}
										}, delay*20L);
									} else {
										p.sendMessage(plugin.noperm);
									}
								}
							} else {
								// An unknown location on a sign with a delay line is handled the
								// same as without one.
								Bukkit.getWorld(s.getWorld().getName()).getBlockAt(s.getLocation()).breakNaturally();
								p.sendMessage(plugin.prefix + "§cLocation doesn't exist!");
							}
						}
					}
				} else {
					// A sign whose name line is empty is broken as well.
					Bukkit.getWorld(s.getWorld().getName()).getBlockAt(s.getLocation()).breakNaturally();
					p.sendMessage(plugin.prefix + "§cCould not find a location!");
				}
			}
		}
	}
}
