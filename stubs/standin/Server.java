// Stand-in for the Minecraft server: it loads the plug-in named in plugin.yml and does the host's part for it.
package standin;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager, BukkitScheduler {
    final PrintStream out;
    final World world = () -> "world";
    final Map<String, ServerPlayer> online = new LinkedHashMap<>();
    final Map<Location, ChestBlock> chests = new HashMap<>();
    final CommandSender console = new CommandSender() {
        public String getName() { return "CONSOLE"; }

        public boolean hasPermission(String permission) { return true; }

        public void sendMessage(String message) { out.println(plain(message)); }
    };
    private final List<EventMethod> eventMethods = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private final JavaPlugin plugin;
    private final Map<String, ?> commands;

    /** Loads and enables the plug-in; its data folder is in plugins/ under the folder. */
    @SuppressWarnings("unchecked")
    public Server(File folder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Bukkit.setServer(this);
        Map<String, ?> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        commands = (Map<String, ?>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) { out.println("[" + name + "] " + record.getMessage()); }

            public void flush() { }

            public void close() { }
        });
        plugin.init(new File(folder, "plugins/" + name), logger);
        plugin.onEnable();
    }

    static String plain(String message) { return message.replaceAll("\u00a7.", ""); }

    public Collection<ServerPlayer> getOnlinePlayers() { return online.values(); }

    public ServerPlayer getPlayer(UUID id) {
        return online.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

    ServerPlayer player(String name) {
        if (!online.containsKey(name)) throw new IllegalArgumentException(name + " is not online");
        return online.get(name);
    }

    void join(String name) {
        if (online.containsKey(name)) throw new IllegalArgumentException(name + " is online already");
        ServerPlayer player = new ServerPlayer(this, name);
        online.put(name, player);
        fire(new PlayerJoinEvent(player));
    }

    void quit(ServerPlayer player) {
        // The player leaves the online map before the quit event fires; Bukkit still lists them
        // during the event.
        online.remove(player.getName());
        fire(new PlayerQuitEvent(player));
    }

    /** Runs "/label args" for the sender when plugin.yml declares the command. */
    void command(CommandSender sender, String line) {
        String[] words = line.substring(1).split("\\s+");
        String name = words[0].toLowerCase();
        // Bukkit would test the command's permission, accept aliases and send the usage text when
        // onCommand returns false; here none of this happens.
        if (!commands.containsKey(name)) sender.sendMessage("Unknown command: " + words[0]);
        else plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    void stop() { plugin.onDisable(); }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Public methods only; Bukkit also registers non-public handlers declared on the listener.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) eventMethods.add(new EventMethod(listener, method, handler.priority()));
        }
        eventMethods.sort(Comparator.comparing(EventMethod::priority));
    }

    /** Calls each handler whose parameter takes the event, LOWEST to MONITOR. */
    void fire(Object event) {
        for (EventMethod handler : List.copyOf(eventMethods)) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (ReflectiveOperationException e) {
                // A handler's exception stops the rest here; Bukkit logs it and calls the next
                // handler.
                throw new IllegalStateException(e.getCause());
            }
        }
    }

    @Override
    public BukkitTask runTaskLater(Plugin owner, Runnable task, long delay) { return runTaskTimer(owner, task, delay, 0); }

    /** Runs the task after the delay (never inside this call), then every period ticks (0: once). */
    @Override
    public BukkitTask runTaskTimer(Plugin owner, Runnable task, long delay, long period) {
        // A period of 0 runs once here; Bukkit turns 0 into 1 and repeats every tick.
        Task scheduled = new Task(task, tick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    /** Lets the ticks pass, 20 a second. */
    void advance(long ticks) {
        for (long end = tick + ticks; tick < end; ) {
            tick++;
            for (Task task : List.copyOf(tasks)) {
                if (task.cancelled || task.next != tick) continue;
                task.next += task.period;
                task.cancelled = task.period == 0;
                task.work.run();
            }
            tasks.removeIf(Task::isCancelled);
        }
    }

    private record EventMethod(Listener listener, Method method, EventPriority priority) { }

    private static final class Task implements BukkitTask {
        final Runnable work;
        final long period;
        long next;
        boolean cancelled;

        Task(Runnable work, long next, long period) {
            this.work = work;
            this.next = next;
            this.period = period;
        }

        public boolean isCancelled() { return cancelled; }

        public void cancel() { cancelled = true; }
    }
}
