// Stand-in for the Bukkit API, written from its callers.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.inventory.InventoryHolder;

public interface Chest extends InventoryHolder {
    Location getLocation();
}
