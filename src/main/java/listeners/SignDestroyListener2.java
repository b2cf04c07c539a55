/*
 * Guards teleport signs against being broken off by removing the block they rest on. When a player
 * breaks a block, the handler checks the five neighbours (four sides and above) for a wall or
 * standing sign whose first line carries the coloured [Teleport] header. For each such sign, a
 * player holding uts.sign.destroy has the break allowed and gets a log entry, the plugin's
 * destroyed message and an anvil sound. Anyone else has the break cancelled and gets the noperm
 * message. The five neighbour checks are independent, so two teleport signs around one block
 * trigger the log and message twice.
 */
package listeners;

import me.Peldatia.UltimateTeleport.Main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * Registered as a Bukkit listener; it keeps the plugin reference only to reach logToFile and the
 * destroyed and noperm messages.
 */
public class SignDestroyListener2 implements Listener {
	
	private Main plugin;
	
	public SignDestroyListener2(Main plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Runs for every block break, whatever the block type; the sign is found by looking at
	 * positions next to the broken block, not at the block itself.
	 */
	@EventHandler
	public void onDestroyTeleportSign2(BlockBreakEvent e) {
		Player p = e.getPlayer();
		Location loc = e.getBlock().getLocation();
		// Neighbouring positions where a teleport sign may hang on or stand on the broken block
		Location front = loc.clone().add(0, 0, 1);
		Location back = loc.clone().subtract(0, 0, 1);
		Location left = loc.clone().subtract(1, 0, 0);
		Location right = loc.clone().add(1, 0, 0);
		Location up = loc.clone().add(0, 1, 0);
		// On the four horizontal sides only wall sign materials of these six wood types count; the
		// world is fetched by name again for each test.
		if(Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(front).getType().equals(Material.ACACIA_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(front).getType().equals(Material.BIRCH_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(front).getType().equals(Material.DARK_OAK_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(front).getType().equals(Material.JUNGLE_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(front).getType().equals(Material.OAK_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(front).getType().equals(Material.SPRUCE_WALL_SIGN)) {
			// The material test above ensures the block state here is a Sign, so the cast holds.
			Sign s = (Sign) Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(front).getState();
			// The header must match this exact colour-coded text apart from letter case; signs
			// with other text on their first line are left alone and do not affect the event.
			if(s.getLine(0).equalsIgnoreCase("§7[§6Teleport§7]")) {
				if(p.hasPermission("uts.sign.destroy")) {
					// Colour codes are removed from the second line so the log records the plain
					// location name.
					String rawlocname = ChatColor.stripColor(s.getLine(1));
					// The logged position is that of the broken block, not of the sign.
					plugin.logToFile(p.getName() + " destroyed a sign for location '" + rawlocname + "' at " + e.getBlock().getLocation());
					// Marks the event as not cancelled so the break goes ahead.
					e.setCancelled(false);
					p.sendMessage(plugin.destroyed);
					p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_BREAK, 1, 1);
				} else {
					// Cancelling stops the break, so the block the sign sits beside stays in
					// place.
					e.setCancelled(true);
					p.sendMessage(plugin.noperm);
				}
			}
		}
		// Same check for the position one block towards negative Z.
		if(Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(back).getType().equals(Material.ACACIA_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(back).getType().equals(Material.BIRCH_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(back).getType().equals(Material.DARK_OAK_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(back).getType().equals(Material.JUNGLE_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(back).getType().equals(Material.OAK_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(back).getType().equals(Material.SPRUCE_WALL_SIGN)) {
			Sign s = (Sign) Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(back).getState();
			if(s.getLine(0).equalsIgnoreCase("§7[§6Teleport§7]")) {
				if(p.hasPermission("uts.sign.destroy")) {
					String rawlocname = ChatColor.stripColor(s.getLine(1));
					plugin.logToFile(p.getName() + " destroyed a sign for location '" + rawlocname + "' at " + e.getBlock().getLocation());
					e.setCancelled(false);
					p.sendMessage(plugin.destroyed);
					p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_BREAK, 1, 1);
				} else {
					e.setCancelled(true);
					p.sendMessage(plugin.noperm);
				}
			}
		}
		// Same check one block towards negative X.
		if(Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(left).getType().equals(Material.ACACIA_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(left).getType().equals(Material.BIRCH_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(left).getType().equals(Material.DARK_OAK_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(left).getType().equals(Material.JUNGLE_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(left).getType().equals(Material.OAK_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(left).getType().equals(Material.SPRUCE_WALL_SIGN)) {
			Sign s = (Sign) Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(left).getState();
			if(s.getLine(0).equalsIgnoreCase("§7[§6Teleport§7]")) {
				if(p.hasPermission("uts.sign.destroy")) {
					String rawlocname = ChatColor.stripColor(s.getLine(1));
					plugin.logToFile(p.getName() + " destroyed a sign for location '" + rawlocname + "' at " + e.getBlock().getLocation());
					e.setCancelled(false);
					p.sendMessage(plugin.destroyed);
					p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_BREAK, 1, 1);
				} else {
					e.setCancelled(true);
					p.sendMessage(plugin.noperm);
				}
			}
		}
		// Same check one block towards positive X.
		if(Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(right).getType().equals(Material.ACACIA_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(right).getType().equals(Material.BIRCH_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(right).getType().equals(Material.DARK_OAK_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(right).getType().equals(Material.JUNGLE_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(right).getType().equals(Material.OAK_WALL_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(right).getType().equals(Material.SPRUCE_WALL_SIGN)) {
			Sign s = (Sign) Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(right).getState();
			if(s.getLine(0).equalsIgnoreCase("§7[§6Teleport§7]")) {
				if(p.hasPermission("uts.sign.destroy")) {
					String rawlocname = ChatColor.stripColor(s.getLine(1));
					plugin.logToFile(p.getName() + " destroyed a sign for location '" + rawlocname + "' at " + e.getBlock().getLocation());
					e.setCancelled(false);
					p.sendMessage(plugin.destroyed);
					p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_BREAK, 1, 1);
				} else {
					e.setCancelled(true);
					p.sendMessage(plugin.noperm);
				}
			}
		}
		// Above the block only standing sign materials of the six wood types are tested; a wall
		// sign placed there does not match.
		if(Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(up).getType().equals(Material.ACACIA_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(up).getType().equals(Material.BIRCH_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(up).getType().equals(Material.DARK_OAK_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(up).getType().equals(Material.JUNGLE_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(up).getType().equals(Material.OAK_SIGN)
				|| Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(up).getType().equals(Material.SPRUCE_SIGN)) {
			Sign s = (Sign) Bukkit.getWorld(loc.getWorld().getName()).getBlockAt(up).getState();
			if(s.getLine(0).equalsIgnoreCase("§7[§6Teleport§7]")) {
				// Same permission rule as the side checks, so for one player every matching sign
				// gives the same outcome.
				if(p.hasPermission("uts.sign.destroy")) {
					String rawlocname = ChatColor.stripColor(s.getLine(1));
					plugin.logToFile(p.getName() + " destroyed a sign for location '" + rawlocname + "' at " + e.getBlock().getLocation());
					e.setCancelled(false);
					p.sendMessage(plugin.destroyed);
					p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_BREAK, 1, 1);
				} else {
					e.setCancelled(true);
					p.sendMessage(plugin.noperm);
				}
			}
		}
	}
}
