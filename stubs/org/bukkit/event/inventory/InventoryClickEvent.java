// Stand-in for the Bukkit API, written from its callers.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

/**
 * Lacks the slot, item and click type Bukkit's event has.
 */
public class InventoryClickEvent {
    private final HumanEntity player;
    private final Inventory inventory;

    public InventoryClickEvent(HumanEntity player, Inventory inventory) {
        this.player = player;
        this.inventory = inventory;
    }

    public HumanEntity getWhoClicked() { return player; }

    public Inventory getInventory() { return inventory; }
}
