// Stand-in for the Bukkit API, written from its callers.
package org.bukkit;

public enum Sound { BLOCK_NOTE_BLOCK_CHIME, ENTITY_PLAYER_LEVELUP, ENTITY_WITHER_HURT, ENTITY_WITHER_SPAWN }
