// Stand-in for the Bukkit API, written from its callers.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
