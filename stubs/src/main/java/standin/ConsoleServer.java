// Stand-in for a Minecraft server: loads plugins from their plugin.yml, plays one world and its players, and takes its console from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Runs loaded plugins against one simulated world and turns each console line into a player
 * action, an event passed to registered listeners, or a command, while a 50 ms loop advances
 * scheduled tasks tick by tick.
 */
public class ConsoleServer implements PluginManager, BukkitScheduler {

	private final File pluginsFolder;
	private final PrintStream out;
	private final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Set<String> operators = new HashSet<String>();
	private final Map<String, Set<String>> permissions = new HashMap<String, Set<String>>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final Map<Integer, Map.Entry<Long, Runnable>> tasks = new LinkedHashMap<Integer, Map.Entry<Long, Runnable>>();
	private final CommandSender console = message -> log("[console] " + message);
	private long currentTick;
	private int lastTaskId;
	private boolean running = true;

	/** What plugins print goes to the server's log, as on a real server. */
	public ConsoleServer(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		System.setOut(out);
		Bukkit.setServer(this);
	}

	/** Starts with the plugin jars named as arguments, in the working folder's plugins/, and ticks 20 times a second. */
	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(new File("plugins"), System.out);
		for (String jar : args) {
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, ConsoleServer.class.getClassLoader()));
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			try {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long nextTick = System.nanoTime();
		while (server.running) {
			if (System.nanoTime() >= nextTick) {
				server.tick(1);
				nextTick += TimeUnit.MILLISECONDS.toNanos(50);
				continue;
			}
			String line = lines.poll(nextTick - System.nanoTime(), TimeUnit.NANOSECONDS);
			if (line != null) {
				try {
					server.console(line);
				} catch (RuntimeException e) {
					server.log("Cannot run '" + line + "': " + e);
				}
			}
		}
	}

	/** Builds the main class that plugin.yml names, with its data folder under plugins/, and enables it. */
	public JavaPlugin load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description;
		try (InputStream stream = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(stream);
		}
		JavaPlugin.prepare(description, new File(pluginsFolder, description.getName()));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugins.add(plugin);
		log("Enabling " + description.getName() + " v" + description.getVersion());
		// Each plugin is enabled right after it is built, in argument order, in this stub, unlike
		// Bukkit, which first calls onLoad on every plugin and orders enabling by depend and
		// softdepend.
		plugin.onEnable();
		return plugin;
	}

	/** One console line, one action; see the README. */
	public void console(String line) {
		String trimmed = line.trim();
		String[] words = trimmed.split("\\s+", 7);
		switch (words[0]) {
		case "":
			return;
		case "join":
			join(words[1]);
			return;
		case "quit":
			// Quitting only removes the player from the map here and fires no PlayerQuitEvent,
			// unlike Bukkit, which fires one when a player leaves.
			players.remove(player(words[1]).getName().toLowerCase(Locale.ROOT));
			log(words[1] + " left the game");
			return;
		case "op":
			operators.add(words[1].toLowerCase(Locale.ROOT));
			return;
		case "perm":
			permissions.computeIfAbsent(words[1].toLowerCase(Locale.ROOT), name -> new HashSet<String>()).add(words[2]);
			return;
		case "move":
			Player walker = player(words[1]);
			walker.setLocation(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
					Double.parseDouble(words[4]), words.length > 6 ? Float.parseFloat(words[5]) : 0,
					words.length > 6 ? Float.parseFloat(words[6]) : 0));
			log(walker.getName() + " walked to " + walker.getLocation());
			return;
		case "hold":
			player(words[1]).getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
			return;
		case "use":
			use(words[1], words.length > 4 ? block(words, 2) : null);
			return;
		case "click":
			click(words[1], Integer.parseInt(words[2]));
			return;
		case "drop":
			drop(words[1], Integer.parseInt(words[2]));
			return;
		case "block":
			block(words, 1).setType(Material.valueOf(words[4].toUpperCase(Locale.ROOT)));
			return;
		case "sign":
			sign(words[1], block(words, 2), Material.valueOf(words[5].toUpperCase(Locale.ROOT)),
					words.length > 6 ? words[6].split("\\|", -1) : new String[0]);
			return;
		case "break":
			breakBlock(words[1], block(words, 2));
			return;
		case "inv":
			log(words[1] + " has " + player(words[1]).getInventory());
			return;
		case "stop":
			stop();
			return;
		default:
			if (words[0].startsWith("/")) {
				command(console, trimmed.substring(1));
			} else if (words.length > 1 && words[1].startsWith("/")) {
				command(player(words[0]), trimmed.substring(trimmed.indexOf('/') + 1));
			} else {
				log("Unknown console line: " + line);
			}
		}
	}

	public Player join(String name) {
		Player player = new Player(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)),
				new Location(world, 0.5, 64, 0.5));
		players.put(name.toLowerCase(Locale.ROOT), player);
		log(name + " joined the game");
		fire(new PlayerJoinEvent(player));
		return player;
	}

	/** A typed command, without its slash, goes to the executor of the command it names. */
	public void command(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		for (JavaPlugin plugin : plugins) {
			// Only the command's declared name is looked up in this stub, unlike Bukkit, which
			// also matches the aliases in plugin.yml and the plugin-prefixed form.
			PluginCommand command = plugin.getCommand(words[0].toLowerCase(Locale.ROOT));
			if (command != null) {
				try {
					command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				} catch (RuntimeException e) {
					report("Cannot run /" + line, e);
				}
				return;
			}
		}
		sender.sendMessage("Unknown command");
	}

	public void use(String name, Block block) {
		fire(new PlayerInteractEvent(player(name), block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, block));
	}

	/** An uncancelled click takes the item out of the open inventory. */
	public void click(String name, int slot) {
		InventoryView view = player(name).getOpenInventory();
		if (view == null) {
			log(name + " has no inventory open");
			return;
		}
		ItemStack item = view.getTopInventory().getItem(slot);
		if (!fire(new InventoryClickEvent(view, slot)).isCancelled() && item != null) {
			view.getTopInventory().setItem(slot, null);
			log(name + " took " + item);
		}
	}

	/** An uncancelled drop takes the stack out of the player's inventory. */
	public void drop(String name, int slot) {
		Player player = player(name);
		ItemStack item = player.getInventory().getItem(slot);
		if (item == null) {
			log(name + " has nothing to drop in slot " + slot);
		} else if (!fire(new PlayerDropItemEvent(player, new Item(player.getLocation(), item))).isCancelled()) {
			player.getInventory().setItem(slot, null);
			log(name + " dropped " + item);
		}
	}

	/** Places a sign and writes it: the event's lines go on the sign if the block is still one. */
	public void sign(String name, Block block, Material material, String[] lines) {
		block.setType(material);
		String[] written = new String[4];
		for (int i = 0; i < 4; i++) {
			written[i] = i < lines.length ? lines[i] : "";
		}
		SignChangeEvent event = fire(new SignChangeEvent(block, player(name), written));
		if (!event.isCancelled() && block.getState() instanceof Sign) {
			Sign sign = (Sign) block.getState();
			for (int i = 0; i < 4; i++) {
				sign.setLine(i, event.getLine(i));
			}
			// The event writes its lines into the array it was given.
			log("Sign at " + block.getLocation() + " reads " + String.join("|", written));
		}
	}

	/** An uncancelled break leaves AIR. */
	public void breakBlock(String name, Block block) {
		if (!fire(new BlockBreakEvent(block, player(name))).isCancelled()) {
			block.breakNaturally();
		}
	}

	/** Runs the tasks whose tick has come, tick by tick. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			currentTick++;
			for (Map.Entry<Integer, Map.Entry<Long, Runnable>> task : new ArrayList<Map.Entry<Integer, Map.Entry<Long, Runnable>>>(tasks.entrySet())) {
				if (task.getValue().getKey() <= currentTick && tasks.remove(task.getKey()) != null) {
					try {
						task.getValue().getValue().run();
					} catch (RuntimeException e) {
						report("A scheduled task failed", e);
					}
				}
			}
		}
	}

	/** Disables the plugins. */
	public void stop() {
		for (JavaPlugin plugin : plugins) {
			log("Disabling " + plugin.getDescription().getName());
			plugin.onDisable();
		}
		plugins.clear();
		running = false;
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.put(++lastTaskId, new AbstractMap.SimpleEntry<Long, Runnable>(currentTick + Math.max(1, delay), task));
		return lastTaskId;
	}

	/** A task that has run or is unknown is left as it is. */
	@Override
	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	/** Hands the event to every registered handler that takes it, in registration order. */
	public <T extends Event> T fire(T event) {
		// Handlers run in registration order, whatever their EventPriority or ignoreCancelled
		// setting, unlike Bukkit, which calls them from LOWEST to MONITOR and skips
		// ignoreCancelled handlers once the event is cancelled.
		for (Listener listener : listeners) {
			// getMethods finds only public handler methods, unlike Bukkit, which also registers a
			// listener class's non-public @EventHandler methods.
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (InvocationTargetException e) {
						report("Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName(), e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		if (event.isCancelled()) {
			log(event.getClass().getSimpleName() + " cancelled");
		}
		return event;
	}

	/** Operators have every permission; other players only the nodes granted to them. */
	public boolean hasPermission(Player player, String node) {
		String name = player.getName().toLowerCase(Locale.ROOT);
		return operators.contains(name) || permissions.getOrDefault(name, Set.of()).contains(node);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public Player player(String name) {
		Player player = Bukkit.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	public void log(String line) {
		out.println(line);
	}

	private void report(String what, Throwable e) {
		log(what + ": " + e);
		e.printStackTrace(out);
	}

	private Block block(String[] words, int from) {
		return world.getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
	}
}
