// Stand-in for the Bukkit API, written from its callers.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment UNBREAKING = new Enchantment() { };
}
