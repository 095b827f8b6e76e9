// Stand-in for the Bukkit API, written from its callers.
package org.bukkit.inventory.meta;

public interface ItemMeta { }
