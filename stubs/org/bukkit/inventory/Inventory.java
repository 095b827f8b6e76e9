// Stand-in for the Bukkit API, written from its callers.
package org.bukkit.inventory;

public interface Inventory {
    InventoryHolder getHolder();
    ItemStack[] getContents();
    void setContents(ItemStack[] items);
}
