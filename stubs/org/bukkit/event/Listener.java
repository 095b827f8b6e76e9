// Stand-in for the Bukkit API, written from its callers.
package org.bukkit.event;

public interface Listener { }
