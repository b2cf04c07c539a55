// Stand-in for the Bukkit API: what owns an inventory; the plugin's GUI has no owner.
package org.bukkit.inventory;

public interface InventoryHolder {
}
