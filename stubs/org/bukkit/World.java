// Stand-in for the Bukkit API, written from its callers.
package org.bukkit;

public interface World {
    String getName();
}
