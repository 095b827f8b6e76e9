// Stand-in for the Bukkit API, written from its callers.
package org.bukkit.plugin;

public interface Plugin { }
