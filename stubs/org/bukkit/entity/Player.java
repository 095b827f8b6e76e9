// Stand-in for the Bukkit API, written from its callers.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;

public interface Player extends HumanEntity {
    boolean isOnline();
    void kickPlayer(String message);
    void playSound(Location location, Sound sound, float volume, float pitch);
}
