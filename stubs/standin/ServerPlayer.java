// Stand-in for a player on the server: what it receives is printed; its health, place and sight are kept.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;

final class ServerPlayer implements Player {
    private final Server server;
    private final String name;
    private double health = 20;
    Location location;
    Location target;
    ChestBlock open;
    boolean op;

    ServerPlayer(Server server, String name) {
        this.server = server;
        this.name = name;
        this.location = new Location(server.world, 0, 64, 0);
    }

    public String getName() { return name; }

    /** As on an offline-mode server: the same name joins again under the same UUID. */
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

    public Location getLocation() { return location; }

    /**
     * The permission is ignored and only op decides, whereas Bukkit also weighs permission
     * defaults and attachments.
     */
    public boolean hasPermission(String permission) { return op; }

    public void sendMessage(String message) { server.out.println("[" + name + "] " + Server.plain(message)); }

    public void playSound(Location at, Sound sound, float volume, float pitch) { sendMessage("(sound " + sound + ")"); }

    public boolean isOnline() { return server.online.get(name) == this; }

    public void kickPlayer(String message) {
        sendMessage("(kicked) " + message);
        server.quit(this);
    }

    public double getHealth() { return health; }

    /** Health that falls to 0 kills a living player: PlayerDeathEvent fires once. */
    public void setHealth(double value) {
        boolean dies = health > 0 && value <= 0;
        server.out.println(name + " health: " + (health = value));
        if (dies) server.fire(new PlayerDeathEvent(this));
    }

    public Block getTargetBlockExact(int maxDistance) {
        ChestBlock block = target != null ? server.chests.get(target) : null;
        return block != null && location.distance(target) <= maxDistance ? block : null;
    }
}
