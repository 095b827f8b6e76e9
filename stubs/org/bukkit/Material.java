// Stand-in for the Bukkit API, written from its callers.
package org.bukkit;

public enum Material { CHEST, ENCHANTED_BOOK, NETHER_STAR, REDSTONE }
