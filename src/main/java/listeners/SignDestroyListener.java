/*
 * Protects teleport signs from being broken: when the broken block's state is a sign whose first
 * line equals the Teleport header written by SignCreateListener, only holders of uts.sign.destroy
 * may break it. Each allowed break is logged.
 */
package listeners;

import me.Peldatia.UltimateTeleport.Main.Main;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class SignDestroyListener implements Listener {

	private Main plugin;

	public SignDestroyListener(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Event when destroying a teleport sign.
	 */
	@EventHandler
	public void onDestroyTeleportSign(BlockBreakEvent e) {
		Player p = e.getPlayer();
		if (e.getBlock().getState() instanceof Sign) {
			Sign s = (Sign) e.getBlock().getState();
			// The comparison includes the § colour codes, so only headers with those codes, as
			// written at creation, match.
			if (s.getLine(0).equalsIgnoreCase("§7[§6Teleport§7]")) {
				if (p.hasPermission("uts.sign.destroy")) {
					// The logged name still carries the §4 prefix added at creation.
					plugin.logToFile(p.getName() + " destroyed a sign for location '" + s.getLine(1) + "' at "
							+ e.getBlock().getLocation());
					// Uncancelling also overrides a cancellation made by an earlier listener.
					e.setCancelled(false);
					p.sendMessage(plugin.destroyed);
				} else {
					e.setCancelled(true);
					p.sendMessage(plugin.noperm);
				}
			}
		}
	}
}
