// Stand-in for the Bukkit API, written from its callers.
package org.bukkit.scheduler;

public interface BukkitTask {
    boolean isCancelled();
    void cancel();
}
