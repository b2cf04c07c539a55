/*
 * Decides whether the teleport item can be dropped: a drop whose material matches the configured
 * teleport item is cancelled unless the plugin's droppable flag is set.
 */
package listeners;

import me.Peldatia.UltimateTeleport.Main.Main;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;

public class DropItemListener implements Listener {

	private Main plugin;

	public DropItemListener(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Event when dropping the teleport item.
	 */
	@EventHandler
	public void onDropItem(PlayerDropItemEvent e) {
		// Only the material is matched, so any stack of that material counts whatever its name; an
		// unknown configured name gives null from getMaterial and matches no drop.
		if (e.getItemDrop().getItemStack().getType() == Material
				.getMaterial(plugin.cfg.getString("Configurations.TeleportItem.Item"))) {
			if (!plugin.droppable) {
				e.setCancelled(true);
			}
			// Setting false also undoes a cancellation made by an earlier listener.
			if (plugin.droppable) {
				e.setCancelled(false);
			}
		}
	}
}
