// Stand-in for the Bukkit API, written from its callers.
package org.bukkit.entity;

import org.bukkit.block.Block;

public interface HumanEntity extends Entity {
    double getHealth();
    void setHealth(double health);
    Block getTargetBlockExact(int maxDistance);
}
