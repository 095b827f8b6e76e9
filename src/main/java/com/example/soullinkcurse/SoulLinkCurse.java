/*
 * Pairs the only two online players into a shared-fate link and lets them end it with an item
 * ritual at a configured chest. A repeating task polls the online count and calls linkPlayers,
 * which sets player1, player2 and curseActive; the damage, death, join and quit handlers read
 * those fields to mirror harm onto the partner or kick them. Clicking in or closing the ritual
 * chest schedules checkRitualItems, which starts a ten-second timer that rechecks the players'
 * distance each second and finally consumes the items and calls breakCurse. breakCurse records the
 * pair in freedPlayers so the same two are not relinked, and both the admin command and the ritual
 * reach it.
 */
package com.example.soullinkcurse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class SoulLinkCurse extends JavaPlugin implements Listener {
    
    /**
     * UUIDs of the linked pair, set together by linkPlayers and cleared together by breakCurse, so
     * they are non-null exactly while curseActive is true.
     */
    private UUID player1 = null;
    private UUID player2 = null;
    private boolean curseActive = false;
    /**
     * Block location of the ritual chest, compared with equals against chest locations in the
     * inventory handlers; while null, the ritual cannot start.
     */
    private Location ritualChestLocation = null;
    /**
     * Handle of the running countdown, kept so cancelRitual, breakCurse and onDisable can stop it.
     */
    private BukkitTask ritualTask = null;
    /**
     * Set while a countdown runs so that further checks of the chest do not start a second one.
     */
    private boolean ritualInProgress = false;
    /**
     * Raised around the manual health change in onPlayerDamage so that a damage event fired during
     * it is not mirrored back.
     */
    private boolean preventRecursion = false;
    /**
     * Pair freed by the last broken curse; it starts empty, so the first pair of players always
     * links.
     */
    private List<UUID> freedPlayers = List.of();
    
    /**
     * The saved chest is loaded before the listeners are registered, so the handlers see it from
     * their first event.
     */
    @Override
    public void onEnable() {
        // Save default config if it doesn't exist
        saveDefaultConfig();
        
        // Load configuration
        loadConfiguration();
        
        // Register events
        Bukkit.getPluginManager().registerEvents(this, this);
        
        // Check for 2 players every 5 seconds
        new BukkitRunnable() {
            @Override
            public void run() {
                checkForAutoLink();
            }
        }.runTaskTimer(this, 20L, 100L); // Start after 1 second, repeat every 5 seconds
        
        getLogger().info("SoulLinkCurse plugin enabled!");
    }
    
    /**
     * Stops a countdown that is still running so the timer does not outlive the plugin; the link
     * state lives only in fields and is not written to the config.
     */
    @Override
    public void onDisable() {
        if (ritualTask != null && !ritualTask.isCancelled()) {
            ritualTask.cancel();
        }
        getLogger().info("SoulLinkCurse plugin disabled!");
    }
    
    /**
     * Rebuilds the chest location from the four keys written by saveChestLocation; if the named
     * world is not loaded, the location stays null until setchest is used again.
     */
    private void loadConfiguration() {
        FileConfiguration config = getConfig();
        
        // Load ritual chest location
        if (config.contains("ritual-chest-location")) {
            String worldName = config.getString("ritual-chest-location.world");
            double x = config.getDouble("ritual-chest-location.x");
            double y = config.getDouble("ritual-chest-location.y");
            double z = config.getDouble("ritual-chest-location.z");
            
            World world = Bukkit.getWorld(worldName);
            if (world != null) {
                ritualChestLocation = new Location(world, x, y, z);
            }
        }
    }
    
    /**
     * Persists the chest as a world name plus coordinates, then updates the field so the new chest
     * takes effect without a reload.
     */
    private void saveChestLocation(Location location) {
        FileConfiguration config = getConfig();
        config.set("ritual-chest-location.world", location.getWorld().getName());
        config.set("ritual-chest-location.x", location.getX());
        config.set("ritual-chest-location.y", location.getY());
        config.set("ritual-chest-location.z", location.getZ());
        saveConfig();
        ritualChestLocation = location;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Permission is checked before the command name, so any command routed here without the
        // permission gets the error and is reported as handled.
        if (!sender.hasPermission("soullinkcurse.admin")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
            return true;
        }
        
        if (command.getName().equalsIgnoreCase("soullink")) {
            if (args.length == 0) {
                sender.sendMessage(ChatColor.YELLOW + "SoulLinkCurse Commands:");
                sender.sendMessage(ChatColor.YELLOW + "/soullink status - Check curse status");
                sender.sendMessage(ChatColor.YELLOW + "/soullink setchest - Set ritual chest location");
                sender.sendMessage(ChatColor.YELLOW + "/soullink break - Force break the curse");
                return true;
            }
            
            // Subcommands are matched case-insensitively; any extra arguments are ignored.
            switch (args[0].toLowerCase()) {
                case "status":
                    if (curseActive) {
                        // Bukkit.getPlayer returns null for an offline partner, which is shown as
                        // OFFLINE.
                        Player p1 = Bukkit.getPlayer(player1);
                        Player p2 = Bukkit.getPlayer(player2);
                        sender.sendMessage(ChatColor.RED + "Curse is ACTIVE between:");
                        sender.sendMessage(ChatColor.RED + "Player 1: " + (p1 != null ? p1.getName() : "OFFLINE"));
                        sender.sendMessage(ChatColor.RED + "Player 2: " + (p2 != null ? p2.getName() : "OFFLINE"));
                    } else {
                        sender.sendMessage(ChatColor.GREEN + "No active curse");
                    }
                    
                    if (ritualChestLocation != null) {
                        sender.sendMessage(ChatColor.YELLOW + "Ritual chest at: " + 
                            ritualChestLocation.getBlockX() + ", " + 
                            ritualChestLocation.getBlockY() + ", " + 
                            ritualChestLocation.getBlockZ());
                    } else {
                        sender.sendMessage(ChatColor.RED + "No ritual chest set!");
                    }
                    break;
                    
                case "setchest":
                    if (sender instanceof Player) {
                        Player player = (Player) sender;
                        // Only a block hit within 5 blocks counts; its location has whole-number
                        // coordinates, which the exact equals check in the inventory handlers
                        // relies on.
                        Block targetBlock = player.getTargetBlockExact(5);
                        
                        if (targetBlock != null && targetBlock.getType() == Material.CHEST) {
                            saveChestLocation(targetBlock.getLocation());
                            sender.sendMessage(ChatColor.GREEN + "Ritual chest location set!");
                        } else {
                            sender.sendMessage(ChatColor.RED + "Look at a chest within 5 blocks!");
                        }
                    } else {
                        sender.sendMessage(ChatColor.RED + "Only players can set chest location!");
                    }
                    break;
                    
                case "break":
                    if (curseActive) {
                        // Force-breaking also records the pair as freed, so the same two players
                        // are not relinked automatically.
                        breakCurse();
                        sender.sendMessage(ChatColor.GREEN + "Curse forcibly broken!");
                    } else {
                        sender.sendMessage(ChatColor.RED + "No active curse to break!");
                    }
                    break;
                    
                default:
                    sender.sendMessage(ChatColor.RED + "Unknown subcommand!");
            }
            return true;
        }
        return false;
    }
    
    /**
     * Links only when exactly two players are online and they are not both the previously freed
     * pair; containsAll makes the order irrelevant. Example: with A and B freed, A and C online
     * are not all in the list, so A and C link.
     */
    private void checkForAutoLink() {
        if (curseActive) return;
        
        // Copied into a list so the two players can be picked by index.
        List<Player> onlinePlayers = new ArrayList<>(Bukkit.getOnlinePlayers());
        
        if (onlinePlayers.size() == 2 && !freedPlayers.containsAll(onlinePlayers.stream().map(Player::getUniqueId).toList())) {
            linkPlayers(onlinePlayers.get(0), onlinePlayers.get(1));
        }
    }
    
    /**
     * The ids are stored first so the handlers treat the pair as linked from the moment this
     * returns; each player is then sent messages naming the other.
     */
    private void linkPlayers(Player p1, Player p2) {
        player1 = p1.getUniqueId();
        player2 = p2.getUniqueId();
        curseActive = true;
        
        // Notify both players
        String message = ChatColor.DARK_RED + "☠ " + ChatColor.RED + "SOUL LINK CURSE ACTIVATED! " + ChatColor.DARK_RED + "☠";
        // The %s is filled with the partner's name for each recipient.
        String details = ChatColor.YELLOW + "Your souls are now linked to " + ChatColor.RED + "%s" + ChatColor.YELLOW + "!";
        String warning = ChatColor.RED + "Damage and death will be shared! The curse persists until broken by ritual!";
        
        p1.sendMessage(message);
        p1.sendMessage(String.format(details, p2.getName()));
        p1.sendMessage(warning);
        p1.playSound(p1.getLocation(), Sound.ENTITY_WITHER_SPAWN, 1.0f, 0.5f);
        
        p2.sendMessage(message);
        p2.sendMessage(String.format(details, p1.getName()));
        p2.sendMessage(warning);
        p2.playSound(p2.getLocation(), Sound.ENTITY_WITHER_SPAWN, 1.0f, 0.5f);
        
        getLogger().info("Soul link curse activated between " + p1.getName() + " and " + p2.getName());
    }
    
    /**
     * Runs at HIGHEST so it sees the damage after lower-priority handlers have changed or
     * cancelled it, and it skips cancelled events.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDamage(EntityDamageEvent event) {
        if (!curseActive || preventRecursion || event.isCancelled()) return;
        if (!(event.getEntity() instanceof Player)) return;
        
        Player damaged = (Player) event.getEntity();
        UUID damagedId = damaged.getUniqueId();
        
        // Only the two linked ids find a partner; for any other player linked stays null and
        // nothing happens.
        Player linked = null;
        if (damagedId.equals(player1)) {
            linked = Bukkit.getPlayer(player2);
        } else if (damagedId.equals(player2)) {
            linked = Bukkit.getPlayer(player1);
        }
        
        if (linked != null && linked.isOnline()) {
            preventRecursion = true;
            
            // Takes the damaged player's final damage, after their own armor and effects, and
            // applies it to the partner through setHealth, so the partner's armor does not reduce
            // it. Example: a partner at 20 health hit for 6 drops to 14; a partner at 4 is set to
            // 0 rather than to a negative value, which setHealth rejects.
            double damage = event.getFinalDamage();
            
            // Apply same damage to linked player
            if (linked.getHealth() > damage) {
                linked.setHealth(linked.getHealth() - damage);
            } else {
                linked.setHealth(0);
            }
            
            linked.sendMessage(ChatColor.RED + "☠ You feel the pain of your soul-linked partner!");
            damaged.sendMessage(ChatColor.RED + "☠ Your pain echoes through the soul link!");
            
            // Reset after the mirrored change so the next real hit is mirrored again.
            preventRecursion = false;
        }
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDeath(PlayerDeathEvent event) {
        // An online partner is killed as well; an offline partner is left untouched.
        if (!curseActive) return;
        
        Player dead = event.getEntity();
        UUID deadId = dead.getUniqueId();
        
        Player linked = null;
        if (deadId.equals(player1)) {
            linked = Bukkit.getPlayer(player2);
        } else if (deadId.equals(player2)) {
            linked = Bukkit.getPlayer(player1);
        }
        
        if (linked != null && linked.isOnline()) {
            // Kill the linked player immediately
            linked.setHealth(0);
            linked.sendMessage(ChatColor.DARK_RED + "☠ Your soul-linked partner has died! The curse claims you both!");
            dead.sendMessage(ChatColor.DARK_RED + "☠ Your death drags your soul-linked partner with you!");
            
            getLogger().info("Soul link death: " + dead.getName() + " died, killing " + linked.getName());
        }
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Only informs a returning linked player; the link state is unchanged.
        if (curseActive) {
            UUID joinedId = event.getPlayer().getUniqueId();
            if (joinedId.equals(player1) || joinedId.equals(player2)) {
                event.getPlayer().sendMessage(ChatColor.RED + "☠ You return to the world still bound by the Soul Link Curse!");
            }
        }
    }
    
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // When one linked player leaves, the other is kicked so that neither stays online alone;
        // curseActive stays true, so the link applies again once both are back.
        if (!curseActive) return;
        
        UUID quitterId = event.getPlayer().getUniqueId();
        
        // Check if the quitting player is part of the active curse
        Player linked = null;
        if (quitterId.equals(player1)) {
            linked = Bukkit.getPlayer(player2);
        } else if (quitterId.equals(player2)) {
            linked = Bukkit.getPlayer(player1);
        }
        
        if (linked != null && linked.isOnline()) {
            linked.kickPlayer(ChatColor.DARK_RED + "☠ SOUL LINK BROKEN ☠\n" + 
                            ChatColor.RED + "Your soul-linked partner has left the world.\n" + 
                            ChatColor.RED + "The severed connection forces you out as well!\n" + 
                            ChatColor.YELLOW + "The curse will resume when you both return.");
            
            getLogger().info("Soul link broken: " + event.getPlayer().getName() + " left, kicking " + linked.getName());
        }
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Ignored unless a curse is active and a chest has been set.
        if (!curseActive || ritualChestLocation == null) return;
        if (!(event.getWhoClicked() instanceof Player)) return;
        
        // Check if inventory is the ritual chest
        if (event.getInventory().getHolder() instanceof Chest) {
            // The holder is the chest's block state, and its location identifies the ritual chest.
            Chest chest = (Chest) event.getInventory().getHolder();
            // The item check waits one tick because the click event fires before the inventory
            // changes, so reading the contents now would miss the item just placed.
            if (chest.getLocation().equals(ritualChestLocation)) {
                // Check items after a short delay
                Bukkit.getScheduler().runTaskLater(this, () -> checkRitualItems(chest), 1L);
            }
        }
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // Closing the chest triggers the same check, which also catches items dragged in, since
        // drags raise a separate event rather than a click.
        if (!curseActive || ritualChestLocation == null) return;
        if (!(event.getPlayer() instanceof Player)) return;
        
        // Check if inventory is the ritual chest
        if (event.getInventory().getHolder() instanceof Chest) {
            Chest chest = (Chest) event.getInventory().getHolder();
            if (chest.getLocation().equals(ritualChestLocation)) {
                // Check items after a short delay
                Bukkit.getScheduler().runTaskLater(this, () -> checkRitualItems(chest), 1L);
            }
        }
    }
    
    /**
     * Redstone is counted across all stacks, so two single pieces in different slots count as 2,
     * while the star and the book only need to be present. The check returns early while a
     * countdown runs, because every click schedules another check.
     */
    private void checkRitualItems(Chest chest) {
        if (ritualInProgress) return;
        
        Inventory inv = chest.getInventory();
        boolean hasNetherStar = false;
        int redstoneCount = 0;
        boolean hasUnbreaking3Book = false;
        
        for (ItemStack item : inv.getContents()) {
            if (item == null) continue;
            
            if (item.getType() == Material.NETHER_STAR) {
                hasNetherStar = true;
            } else if (item.getType() == Material.REDSTONE) {
                redstoneCount += item.getAmount();
            } else if (item.getType() == Material.ENCHANTED_BOOK) {
                // Enchanted books carry EnchantmentStorageMeta, so the cast holds for this
                // material; stored enchantments are read, and a book qualifies at Unbreaking level
                // 3 or higher.
                EnchantmentStorageMeta meta = (EnchantmentStorageMeta) item.getItemMeta();
                if (meta != null && meta.hasStoredEnchant(Enchantment.UNBREAKING) && 
                    meta.getStoredEnchantLevel(Enchantment.UNBREAKING) >= 3) {
                    hasUnbreaking3Book = true;
                }
            }
        }
        
        if (hasNetherStar && redstoneCount >= 2 && hasUnbreaking3Book) {
            startRitual(chest);
        }
    }
    
    private void startRitual(Chest chest) {
        Player p1 = Bukkit.getPlayer(player1);
        Player p2 = Bukkit.getPlayer(player2);
        
        // Both partners must be online and within 6 blocks in the chest's world; the world is
        // compared first because Location.distance throws across worlds.
        if (p1 == null || p2 == null || !p1.isOnline() || !p2.isOnline()) return;
        
        // Check if both players are within 6 blocks
        Location chestLoc = chest.getLocation();
        if (p1.getLocation().getWorld() != chestLoc.getWorld() || p2.getLocation().getWorld() != chestLoc.getWorld()
            || p1.getLocation().distance(chestLoc) > 6 || p2.getLocation().distance(chestLoc) > 6) {
            p1.sendMessage(ChatColor.RED + "Both players must be within 6 blocks of the ritual chest!");
            p2.sendMessage(ChatColor.RED + "Both players must be within 6 blocks of the ritual chest!");
            return;
        }
        
        // Set only after the checks pass, so a failed start leaves the chest free to be tried
        // again.
        ritualInProgress = true;
        
        // Notify players
        String startMessage = ChatColor.GOLD + "☀ RITUAL BEGINNING! ☀";
        p1.sendMessage(startMessage);
        p2.sendMessage(startMessage);
        p1.sendMessage(ChatColor.YELLOW + "Stay within 6 blocks and don't disturb the chest for 10 seconds!");
        p2.sendMessage(ChatColor.YELLOW + "Stay within 6 blocks and don't disturb the chest for 10 seconds!");
        
        // Start 10 second countdown
        ritualTask = new BukkitRunnable() {
            // Starts at 10 and drops by one per run; with a 20-tick period starting at once, the
            // messages go out at ticks 0 to 180, and the run at tick 200, with countdown at 0,
            // completes the ritual.
            int countdown = 10;
            
            @Override
            public void run() {
                // The players are looked up on each run because either may have left since the
                // last one.
                Player p1 = Bukkit.getPlayer(player1);
                Player p2 = Bukkit.getPlayer(player2);
                
                if (p1 == null || p2 == null || !p1.isOnline() || !p2.isOnline()) {
                    cancelRitual("A player disconnected!");
                    return;
                }
                
                if (p1.getLocation().getWorld() != chestLoc.getWorld() || p2.getLocation().getWorld() != chestLoc.getWorld()
                    || p1.getLocation().distance(chestLoc) > 6 || p2.getLocation().distance(chestLoc) > 6) {
                    cancelRitual("A player moved too far from the ritual chest!");
                    return;
                }
                
                if (countdown > 0) {
                    String countMsg = ChatColor.GOLD + "Ritual in progress... " + countdown + " seconds remaining";
                    p1.sendMessage(countMsg);
                    p2.sendMessage(countMsg);
                    p1.playSound(p1.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1.0f, 1.0f);
                    p2.playSound(p2.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1.0f, 1.0f);
                    countdown--;
                } else {
                    completeRitual(chest);
                    // Stops this timer after completion; completeRitual may already have cancelled
                    // it through cancelRitual or breakCurse.
                    cancel();
                }
            }
        }.runTaskTimer(this, 0L, 20L);
    }
    
    /**
     * Used both for interruptions and for missing items at completion; it clears ritualInProgress
     * so a later check can start a new ritual, then stops the timer.
     */
    private void cancelRitual(String reason) {
        Player p1 = Bukkit.getPlayer(player1);
        Player p2 = Bukkit.getPlayer(player2);
        
        String cancelMsg = ChatColor.RED + "☠ RITUAL INTERRUPTED! " + reason;
        
        if (p1 != null && p1.isOnline()) {
            p1.sendMessage(cancelMsg);
            p1.playSound(p1.getLocation(), Sound.ENTITY_WITHER_HURT, 1.0f, 0.5f);
        }
        
        if (p2 != null && p2.isOnline()) {
            p2.sendMessage(cancelMsg);
            p2.playSound(p2.getLocation(), Sound.ENTITY_WITHER_HURT, 1.0f, 0.5f);
        }
        
        ritualInProgress = false;
        
        if (ritualTask != null) {
            ritualTask.cancel();
        }
    }
    
    /**
     * Removes one star, two redstone and one qualifying book from copies of the stacks, and writes
     * them back only if all three were found. Example: redstone stacks of 1 and 5 give up 1 from
     * the first, which clears its slot, and 1 from the second, which leaves 4.
     */
    private void completeRitual(Chest chest) {
        Inventory inv = chest.getInventory();
        ItemStack[] contents = inv.getContents();
        
        boolean consumedStar = false;
        int redstoneToConsume = 2;
        boolean consumedBook = false;
        
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            if (item == null) continue;
            contents[i] = item = item.clone(); // a copy: a cancelled ritual takes nothing
            
            if (!consumedStar && item.getType() == Material.NETHER_STAR) {
                if (item.getAmount() > 1) {
                    item.setAmount(item.getAmount() - 1);
                } else {
                    contents[i] = null;
                }
                consumedStar = true;
            } else if (redstoneToConsume > 0 && item.getType() == Material.REDSTONE) {
                // From each stack, at most the amount still needed is taken.
                int consume = Math.min(redstoneToConsume, item.getAmount());
                redstoneToConsume -= consume;
                
                if (item.getAmount() > consume) {
                    item.setAmount(item.getAmount() - consume);
                } else {
                    contents[i] = null;
                }
            } else if (!consumedBook && item.getType() == Material.ENCHANTED_BOOK) {
                EnchantmentStorageMeta meta = (EnchantmentStorageMeta) item.getItemMeta();
                if (meta != null && meta.hasStoredEnchant(Enchantment.UNBREAKING) && 
                    meta.getStoredEnchantLevel(Enchantment.UNBREAKING) >= 3) {
                    if (item.getAmount() > 1) {
                        item.setAmount(item.getAmount() - 1);
                    } else {
                        contents[i] = null;
                    }
                    consumedBook = true;
                }
            }
        }
        
        // Checked again because items can be removed during the countdown; in that case the chest
        // is left as it was.
        if (!consumedStar || redstoneToConsume > 0 || !consumedBook) {
            cancelRitual("The ritual items were taken!");
            return;
        }
        
        // Update chest contents
        inv.setContents(contents);
        
        // Look up the players before breakCurse() clears their ids
        Player p1 = Bukkit.getPlayer(player1);
        Player p2 = Bukkit.getPlayer(player2);
        
        // Break the curse!
        breakCurse();
        
        String successMsg = ChatColor.GREEN + "☀ CURSE BROKEN! ☀";
        String freedomMsg = ChatColor.YELLOW + "Your souls are now free from the link!";
        
        if (p1 != null && p1.isOnline()) {
            p1.sendMessage(successMsg);
            p1.sendMessage(freedomMsg);
            p1.playSound(p1.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
        }
        
        if (p2 != null && p2.isOnline()) {
            p2.sendMessage(successMsg);
            p2.sendMessage(freedomMsg);
            p2.playSound(p2.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
        }
        
        ritualInProgress = false;
        getLogger().info("Soul link curse broken through ritual completion!");
    }
    
    /**
     * Remembers the pair in freedPlayers before nulling the ids, since the list is built from
     * them; cancelling the timer also ends any countdown in progress.
     */
    private void breakCurse() {
        curseActive = false;
        freedPlayers = List.of(player1, player2);
        player1 = null;
        player2 = null;
        ritualInProgress = false;
        
        if (ritualTask != null && !ritualTask.isCancelled()) {
            ritualTask.cancel();
        }
    }
}
