// Stand-in for the Minecraft server's console: one action a line, until `stop` or the end of input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public final class Console {
    private Console() { }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!exec(server, line)) return;
        }
        server.stop();
    }

    /** Does one console action; false after `stop`. */
    public static boolean exec(Server server, String line) {
        line = line.trim();
        String[] words = line.split("\\s+");
        try {
            if (words[0].startsWith("/")) {
                server.command(server.console, line);
            } else if (words.length > 1 && words[1].startsWith("/")) {
                server.command(server.player(words[0]), line.substring(words[0].length()).trim());
            } else switch (words[0]) {
                case "" -> { }
                case "stop" -> {
                    server.stop();
                    return false;
                }
                case "join" -> server.join(words[1]);
                case "quit" -> server.quit(server.player(words[1]));
                case "op" -> server.player(words[1]).op = true;
                case "tp" -> server.player(words[1]).location = at(server, words, 2);
                case "chest" -> {
                    ChestBlock chest = new ChestBlock(at(server, words, 1));
                    server.chests.put(chest.getLocation(), chest);
                }
                case "look" -> server.player(words[1]).target = at(server, words, 2);
                case "open" -> {
                    ChestBlock chest = Objects.requireNonNull(server.chests.get(at(server, words, 2)), "no chest there");
                    server.player(words[1]).open = chest;
                    server.out.println(Arrays.stream(chest.getContents()).filter(Objects::nonNull)
                            .map(item -> item.getAmount() + " " + item.getType()).collect(Collectors.joining(", ", "Chest: [", "]")));
                }
                case "put", "take" -> {
                    ServerPlayer player = server.player(words[1]);
                    ChestBlock chest = Objects.requireNonNull(player.open, "no chest open");
                    ItemStack[] slots = chest.getContents();
                    Material type = Material.valueOf(words[2]);
                    if (words[0].equals("take")) {
                        slots[Arrays.stream(slots).map(slot -> slot != null ? slot.getType() : null).toList().indexOf(type)] = null;
                    } else {
                        ItemStack item = new ItemStack(type, Integer.parseInt(words[3]));
                        if (type == Material.ENCHANTED_BOOK) item.setItemMeta(new Book(words.length > 4 ? Integer.parseInt(words[4]) : 0));
                        slots[Arrays.asList(slots).indexOf(null)] = item;
                    }
                    // The chest already holds the change when the click event fires, whereas
                    // Bukkit fires it before the items move, so handlers here see the new
                    // contents.
                    chest.setContents(slots);
                    server.fire(new InventoryClickEvent(player, chest));
                }
                case "close" -> {
                    ServerPlayer player = server.player(words[1]);
                    server.fire(new InventoryCloseEvent(player, Objects.requireNonNull(player.open, "no chest open")));
                    player.open = null;
                }
                case "damage" -> {
                    ServerPlayer player = server.player(words[1]);
                    double amount = Double.parseDouble(words[2]);
                    server.fire(new EntityDamageEvent(player, amount));
                    if (player.getHealth() > 0) player.setHealth(Math.max(0, player.getHealth() - amount));
                }
                case "wait" -> server.advance(Math.round(Double.parseDouble(words[1]) * 20));
                default -> server.out.println("Unknown action: " + words[0]);
            }
        } catch (RuntimeException e) {
            server.out.println("Cannot do '" + line + "': " + e);
        }
        return true;
    }

    /** The location whose x, y and z stand from words[first] on. */
    private static Location at(Server server, String[] words, int first) {
        double[] xyz = Arrays.stream(words, first, first + 3).mapToDouble(Double::parseDouble).toArray();
        return new Location(server.world, xyz[0], xyz[1], xyz[2]);
    }

    /** An enchanted book's stored Unbreaking level (0: none). */
    private record Book(int level) implements EnchantmentStorageMeta {
        /**
         * Only Unbreaking can be stored here; a Bukkit book may store any enchantment.
         */
        public boolean hasStoredEnchant(Enchantment enchantment) { return enchantment == Enchantment.UNBREAKING && level > 0; }

        public int getStoredEnchantLevel(Enchantment enchantment) { return hasStoredEnchant(enchantment) ? level : 0; }
    }
}
