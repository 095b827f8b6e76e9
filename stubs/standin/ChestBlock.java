// Stand-in for a chest placed in the world: block, block state and inventory of 27 slots.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

final class ChestBlock implements Block, Chest, Inventory {
    private final Location location;
    private ItemStack[] contents = new ItemStack[27];

    ChestBlock(Location location) { this.location = location; }

    public Material getType() { return Material.CHEST; }

    public Location getLocation() { return location; }

    public Inventory getInventory() { return this; }

    public InventoryHolder getHolder() { return this; }

    public ItemStack[] getContents() { return contents.clone(); }

    /**
     * Takes any length; Bukkit rejects arrays longer than the inventory.
     */
    public void setContents(ItemStack[] items) { contents = items.clone(); }
}
