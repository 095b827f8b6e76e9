// Stand-in for the Bukkit API, written from its callers.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent {
    private final Entity entity;
    private final double damage;

    public EntityDamageEvent(Entity entity, double damage) {
        this.entity = entity;
        this.damage = damage;
    }

    public Entity getEntity() { return entity; }

    public double getFinalDamage() { return damage; }

    /** No rule of the stand-in server cancels damage. */
    public boolean isCancelled() { return false; }
}
