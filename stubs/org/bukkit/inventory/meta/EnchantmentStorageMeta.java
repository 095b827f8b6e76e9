// Stand-in for the Bukkit API, written from its callers.
package org.bukkit.inventory.meta;

import org.bukkit.enchantments.Enchantment;

public interface EnchantmentStorageMeta extends ItemMeta {
    boolean hasStoredEnchant(Enchantment enchantment);
    int getStoredEnchantLevel(Enchantment enchantment);
}
