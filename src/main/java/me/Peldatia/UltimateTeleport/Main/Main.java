/*
 * Bukkit plugin entry point that holds the shared state and data operations for named teleport
 * locations, per-player homes and a 54-slot location GUI. On enable it writes config defaults,
 * makes sure the Locations, Data, Log and Homes YAML files and their root sections exist,
 * registers commands and listeners, caches config settings in public fields and fills the GUI.
 * Locations.yml stores coordinates and Data.yml stores each location's GUI item, both keyed by the
 * lower-cased location name, and addItemsToInv joins the two to rebuild the inventory. Each method
 * that changes a YAML store saves it at once, and commands and listeners are handed this instance.
 */
package me.Peldatia.UltimateTeleport.Main;

import commands.Commands;

import glow.Glow;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import listeners.DropItemListener;
import listeners.GuiListener;
import listeners.InteractListener;
import listeners.JoinListener;
import listeners.SignCreateListener;
import listeners.SignDestroyListener;
import listeners.SignDestroyListener2;
import listeners.SignTeleportListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Taken from getConfig() when the plugin object is built; reloadConfigFile reassigns it
	 * because reloadConfig swaps in a new configuration object.
	 */
	public FileConfiguration cfg = getConfig();
	public File locations = new File(getDataFolder() + "/Locations.yml");
	/**
	 * Loaded during construction, before onEnable runs; a missing file yields an empty
	 * configuration, and check4LocationsFile then creates it on disk.
	 */
	public FileConfiguration locationscfg = YamlConfiguration.loadConfiguration(locations);
	
	public File data = new File(getDataFolder() + "/Data.yml");
	/**
	 * Holds GUI metadata per location under Data.<name>: Name, Slot, Item, Glowing, TeleportDelay,
	 * CreationDate and Creator, as written by addData.
	 */
	public FileConfiguration datacfg = YamlConfiguration.loadConfiguration(data);
	
	public File log = new File(getDataFolder() + "/Log.yml");
	public FileConfiguration logcfg = YamlConfiguration.loadConfiguration(log);
	
	public File homes = new File(getDataFolder() + "/Homes/Homes.yml");
	/**
	 * Homes are nested as Homes.<lower-cased player name>.<lower-cased home name>, each holding
	 * World, X, Y, Z, Yaw and Pitch.
	 */
	public FileConfiguration homescfg = YamlConfiguration.loadConfiguration(homes);
	
	/**
	 * Strings use the section-sign colour codes, so they are sent to chat as-is without
	 * translateAlternateColorCodes.
	 */
	public String prefix = "§7[§6UltimateTeleport§7] ";
	public String muchargs = prefix + "§cToo many arguments!";
	public String noperm = "§cYou don't have permissions!";
	public String destroyed = prefix + "§cTeleport sign has been destroyed!";
	
	public HashMap<String, Integer> locs = new HashMap<String, Integer>();
	
	public HashMap<UUID, UUID> pendingreq = new HashMap<UUID, UUID>();
	/**
	 * The timeout task of each pending request, keyed by the requester's UUID.
	 */
	public HashMap<UUID, Integer> reqtasks = new HashMap<UUID, Integer>();
		
	/**
	 * One shared inventory for every player; it stays null until onEnable creates it, so GUI
	 * methods must not run earlier.
	 */
	public Inventory inv = null;
	
	/**
	 * These fields cache config values; onEnable and reloadConfigFile are the only places that set
	 * them.
	 */
	public boolean perwarpperm;
	public boolean droppable;
	public boolean getonjoin;
	public boolean glowing;
	public boolean userequests;
	
	public int tpitemslot;
	public int maxhomes;
	public int reqtimeout;
	
	public String tpitemmat;
	public String tpitemname;
	
	
	@Override
	public void onDisable() {
		System.out.println("[UltimateTeleport] Version " + getDescription().getVersion() + " disabled!");
		clearLists();
	}
	
	@Override
	public void onEnable() {
		// The order matters: registerGlow must run before addItemsToInv builds glowing items, and
		// loadConfig must run before the config values are read below.
		System.out.println("[UltimateTeleport] Version " + getDescription().getVersion() + " enabled!");
		registerGlow();
		// Its saveConfig writes config.yml into the data folder, so that folder exists before the
		// createNewFile calls that follow need it.
		loadConfig();
		check4LocationsFile();
		// The root sections must exist before addItemsToInv and the listing methods call getKeys
		// on them, or those calls would get a null section.
		check4Path();
		check4DataFile();
		check4DataPath();
		check4LogFile();
		check4HomesFile();
		check4HomesPath();
		registerCommands();
		registerEvents();
		String rawguiname = getConfig().getString("Configurations.GuiName");
		String guiname = ChatColor.translateAlternateColorCodes('&', rawguiname);
		// 54 slots is six rows; getFreeSlot and the slot check in addItemsToInv are bounded by
		// this size.
		inv = Bukkit.createInventory(null, 54, guiname);
		perwarpperm = getConfig().getBoolean("Configurations.PerLocationPermission");
		droppable = getConfig().getBoolean("Configurations.TeleportItem.Droppable");
		getonjoin = getConfig().getBoolean("Configurations.TeleportItem.GetOnJoin");
		glowing = getConfig().getBoolean("Configurations.TeleportItem.Glowing");
		tpitemslot = getConfig().getInt("Configurations.TeleportItem.Slot");
		tpitemmat = getConfig().getString("Configurations.TeleportItem.Item");
		tpitemname = getConfig().getString("Configurations.TeleportItem.Name");
		userequests = getConfig().getBoolean("Configurations.UseRequestTeleports");
		reqtimeout = getConfig().getInt("Configurations.RequestTeleportTimeout");
		maxhomes = getConfig().getInt("Configurations.Homes.MaxHomes");
		addItemsToInv();
	}
	
	/**
	 * Each command name gets its own Commands instance, and each name must be declared in the
	 * plugin description, since getCommand returns null for undeclared names.
	 */
	public void registerCommands() {
		getCommand("ut").setExecutor(new Commands(this));
		getCommand("uth").setExecutor(new Commands(this));
		getCommand("utp").setExecutor(new Commands(this));
	}
	
	public void registerEvents() {
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new SignCreateListener(this), this);
		pm.registerEvents(new SignDestroyListener(this), this);
		pm.registerEvents(new SignDestroyListener2(this), this);
		pm.registerEvents(new SignTeleportListener(this), this);
		pm.registerEvents(new GuiListener(this), this);
		pm.registerEvents(new JoinListener(this), this);
		pm.registerEvents(new DropItemListener(this), this);
		pm.registerEvents(new InteractListener(this), this);
	}
	
	/**
	 * Creates an empty Locations section and saves it, so later
	 * getConfigurationSection("Locations") calls return a section even when there are no
	 * locations.
	 */
	public void check4Path() {
		if(locationscfg.getConfigurationSection("Locations") == null) {
			locationscfg.createSection("Locations");
			saveLocations();
		}
	}
	
	public void check4DataPath() {
		if(datacfg.getConfigurationSection("Data") == null) {
			datacfg.createSection("Data");
			saveDataFile();
		}
	}
	
	public void check4HomesPath() {
		if(homescfg.getConfigurationSection("Homes") == null) {
			homescfg.createSection("Homes");
			saveHomesFile();
		}
	}
	
	/**
	 * Unlike the Locations and Data files, an existing log file is left untouched here, since
	 * logToFile appends plain lines to it.
	 */
	public void check4LogFile() {
		if(!log.exists()) {
			try {
				log.createNewFile();
				System.out.println("[UltimateTeleport] Log file created successfully!");
				saveLogFile();
				System.out.println("[UltimateTeleport] Log file saved.");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Both branches save the in-memory configuration; for an existing file this rewrites the
	 * contents loaded at construction.
	 */
	public void check4LocationsFile() {
		if(!locations.exists()) {
			try {
				locations.createNewFile();
				System.out.println("[UltimateTeleport] Locations file created successfully!");
				saveLocations();
				System.out.println("[UltimateTeleport] Locations file saved.");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			saveLocations();
			System.out.println("[UltimateTeleport] Locations file saved.");
		}
	}

	public void check4DataFile() {
		if(!data.exists()) {
			try {
				data.createNewFile();
				System.out.println("[UltimateTeleport] Data file created successfully!");
				saveDataFile();
				System.out.println("[UltimateTeleport] Data file saved.");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			saveDataFile();
			System.out.println("[UltimateTeleport] Data file saved.");
		}
	}
	
	/**
	 * Only the Homes folder is made here with mkdir; the save call then writes Homes.yml itself.
	 */
	public void check4HomesFile() {
		if(!homes.exists()) {
			homes.getParentFile().mkdir();
			System.out.println("[UltimateTeleport] Homes file created successfully!");
			saveHomesFile();
			System.out.println("[UltimateTeleport] Homes file saved.");
		}else {
			saveHomesFile();
			System.out.println("[UltimateTeleport] Homes file saved.");
		}
	}
	
	public void saveLocations() {
		try {
			locationscfg.save(locations);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void saveDataFile() {
		try {
			datacfg.save(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void saveLogFile() {
		try {
			logcfg.save(log);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void saveHomesFile() {
		try {
			homescfg.save(homes);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Defaults are added, then copyDefaults(true) writes any missing keys into config.yml on save,
	 * while values the user already set are kept.
	 */
	public void loadConfig() {
		cfg.options().header("Here you can edit the most important properties of the plugin");
		cfg.addDefault("Configurations.GuiName", "&6&lLocations");
		cfg.addDefault("Configurations.PerLocationPermission", true);
		cfg.addDefault("Configurations.UseRequestTeleports", true);
		cfg.addDefault("Configurations.RequestTeleportTimeout", 60);
		cfg.addDefault("Configurations.TeleportItem.GetOnJoin", true);
		cfg.addDefault("Configurations.TeleportItem.Name", "&cLocations");
		cfg.addDefault("Configurations.TeleportItem.Slot", 8);
		cfg.addDefault("Configurations.TeleportItem.Item", "COMPASS");
		cfg.addDefault("Configurations.TeleportItem.Glowing", true);
		cfg.addDefault("Configurations.TeleportItem.Droppable", false);
		cfg.addDefault("Configurations.Homes.MaxHomes", 5);
		cfg.options().copyDefaults(true);
		saveConfig();
	}
	
	/**
	 * The name is lower-cased for both lookup and storage, so "Spawn" and "spawn" are the same
	 * location; the GUI is rebuilt after saving so the new key is picked up.
	 */
	public void addLocation(Player p, String LocationName) {
		if(!locationscfg.contains("Locations."+LocationName.toLowerCase())) {
			 String world = p.getWorld().getName();
			 
			 double x = p.getLocation().getX();
			 double y = p.getLocation().getY();
			 double z = p.getLocation().getZ();
			 

			 // Yaw and pitch are stored as doubles here and cast back to float when a Location is
			 // rebuilt in teleportToLocation.
			 double yaw = p.getLocation().getYaw();
			 double pitch = p.getLocation().getPitch();
			 
			 locationscfg.set("Locations."+LocationName.toLowerCase()+".World", world);
			 locationscfg.set("Locations."+LocationName.toLowerCase()+".X", x);
			 locationscfg.set("Locations."+LocationName.toLowerCase()+".Y", y);
			 locationscfg.set("Locations."+LocationName.toLowerCase()+".Z", z);
			 locationscfg.set("Locations."+LocationName.toLowerCase()+".Yaw" , yaw);
			 locationscfg.set("Locations."+LocationName.toLowerCase()+".Pitch", pitch);
			 
			 saveLocations();
			 updateInventory();
			 p.sendMessage(prefix + "§aSuccessfully added location §9" + LocationName.toLowerCase() +"§a!");
		} else {
			p.sendMessage(prefix + "§cLocation already exists! You can replace it with /ut replace " + LocationName.toLowerCase());
		}
	}
	
	/**
	 * The limit is read straight from config rather than the cached maxhomes field, and it is
	 * checked before the duplicate test, so a player at the limit re-adding an existing name gets
	 * the limit message.
	 */
	public void addHome(Player p, String homename) {
		int maxhomes = getConfig().getInt("Configurations.Homes.MaxHomes");
		// With MaxHomes 5, a player holding 4 homes may add one more, while one holding 5 is
		// refused since 5 < 5 is false.
		if(getHomesAmount(p) < maxhomes) {
			if(!homescfg.contains("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase())) {
				 String world = p.getWorld().getName();
				 
				 double x = p.getLocation().getX();
				 double y = p.getLocation().getY();
				 double z = p.getLocation().getZ();
				 

				 double yaw = p.getLocation().getYaw();
				 double pitch = p.getLocation().getPitch();
				 
				 homescfg.set("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".World", world);
				 homescfg.set("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".X", x);
				 homescfg.set("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".Y", y);
				 homescfg.set("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".Z", z);
				 homescfg.set("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".Yaw" , yaw);
				 homescfg.set("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".Pitch", pitch);
				 
				 saveHomesFile();
				 p.sendMessage(prefix + "§aSuccessfully added home §9" + homename.toLowerCase() +"§a!");
			} else {
				p.sendMessage(prefix + "§cHome already exists! You can replace it with /ut replacehome " + homename.toLowerCase());
			}
	} else if(getHomesAmount(p) >= maxhomes) {
		p.sendMessage(prefix + "§cYou reached the maximum amount of homes, which is " + maxhomes+"!");
	}
	}
	
	/**
	 * Counts the direct keys under the player's section, e.g. homes "base" and "farm" give 2; a
	 * player with no section gets 0.
	 */
	public int getHomesAmount(Player p) {
		int homestoret = 0;
		if(homescfg.getConfigurationSection("Homes."+p.getName().toLowerCase()) != null) {
			homestoret = homescfg.getConfigurationSection("Homes."+p.getName().toLowerCase()).getKeys(false).size();
		}else if(homescfg.getConfigurationSection("Homes."+p.getName().toLowerCase()) == null) {
			homestoret = 0;
		}
		return homestoret;
	}
	
	public int getLocationAmount() {
		return locationscfg.getConfigurationSection("Locations").getKeys(false).size();
	}
	
	/**
	 * Returns the index of the first empty slot by counting filled slots from slot 0 until one is
	 * empty, e.g. slots 0 to 2 filled and 3 empty gives 3.
	 */
	public int getFreeSlot() {
		int freeslot = 0;
		for(int i = 0; i < inv.getSize(); i++) {
			if(inv.getItem(i) != null) {
				freeslot = freeslot + 1;
			} else if(inv.getItem(i) == null) {
				break;
			}
		}
		return freeslot;
	}
	
	/**
	 * Rebuilds the GUI from scratch: each key under Locations is looked up in Data to get its
	 * item, name, slot and glow flag; when Data has no entries at all nothing is placed.
	 */
	public void addItemsToInv() {
		inv.clear();
		if(datacfg.getConfigurationSection("Data").getKeys(false).size() > 0) {
			for(String locname : locationscfg.getConfigurationSection("Locations").getKeys(false)) {
				// A location added while all 54 slots were filled got slot 54, which the GUI lacks.
				if(datacfg.getInt("Data." + locname.trim().toLowerCase() + ".Slot") >= inv.getSize()) {
					continue;
				}
				if(!datacfg.getBoolean("Data." + locname.trim().toLowerCase() + ".Glowing")) {
					String rawname = datacfg.getString("Data."+locname.trim().toLowerCase() + ".Name");
					String name = ChatColor.translateAlternateColorCodes('&', rawname);
					// Material.getMaterial resolves the stored item name such as the default
					// "GRASS"; the stored Name has & codes translated before use.
					ItemStack is = new ItemStack(Material.getMaterial(datacfg.getString("Data."+locname.trim().toLowerCase() + ".Item")));
					ItemMeta ismeta = is.getItemMeta();
					ismeta.setDisplayName(name);
					is.setItemMeta(ismeta);
					inv.setItem(datacfg.getInt("Data." + locname.trim().toLowerCase() + ".Slot"), is);
				} else if(datacfg.getBoolean("Data." + locname.trim().toLowerCase() + ".Glowing")) {
					String rawname = datacfg.getString("Data."+locname.trim().toLowerCase() + ".Name");
					String name = ChatColor.translateAlternateColorCodes('&', rawname);
					ItemStack is = new ItemStack(Material.getMaterial(datacfg.getString("Data."+locname.trim().toLowerCase() + ".Item")));
					// The Glow key is built the same way as in registerGlow and hasTpItem;
					// addEnchant with true ignores the level restriction for the level-1 glow.
					NamespacedKey key = new NamespacedKey(this, this.getDescription().getName());
					Glow glow1 = new Glow(key);
					ItemMeta ismeta = is.getItemMeta();
					ismeta.addEnchant(glow1, 1, true);
					ismeta.setDisplayName(name);
					is.setItemMeta(ismeta);
					inv.setItem(datacfg.getInt("Data." + locname.trim().toLowerCase() + ".Slot"), is);

				}
			}
		}
	}
	
	/**
	 * Called after any change to the set of location keys, so the shared inventory reflects
	 * Locations.yml.
	 */
	public void updateInventory() {
		addItemsToInv();
	}
	
	/**
	 * Removing the key deletes the whole Locations subtree, and the GUI is rebuilt so the item for
	 * that location disappears.
	 */
	public void deleteLocation(Player p, String LocationName) {
		if(locationscfg.contains("Locations."+LocationName.toLowerCase())) {
			locationscfg.set("Locations."+LocationName.toLowerCase(), null);
			saveLocations();
			updateInventory();
			p.sendMessage(prefix + "§aSuccessfully deleted location §9" + LocationName.toLowerCase() +"§a!");
		} else {
			p.sendMessage(prefix + "§cThis location doesn't exist!");
		}
	}
	
	public void deleteHome(Player p, String homename) {
		if(homescfg.contains("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase())) {
			homescfg.set("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase(), null);
			saveHomesFile();
			p.sendMessage(prefix + "§aSuccessfully deleted home §9" + homename.toLowerCase() +"§a!");
		} else {
			p.sendMessage(prefix + "§cThis home doesn't exist!");
		}
	}
	
	/**
	 * The GUI is not rebuilt here because only coordinates change, while GUI items depend on Data
	 * entries and the set of location keys.
	 */
	public void replaceLocation(Player p, String LocationToReplace) {
		if(locationscfg.contains("Locations."+LocationToReplace.toLowerCase())) {
			String world = p.getWorld().getName();
			 
			double x = p.getLocation().getX();
			double y = p.getLocation().getY();
			double z = p.getLocation().getZ();
			 

			double yaw = p.getLocation().getYaw();
			double pitch = p.getLocation().getPitch();
			 
			locationscfg.set("Locations."+LocationToReplace.toLowerCase()+".World", world);
			locationscfg.set("Locations."+LocationToReplace.toLowerCase()+".X", x);
			locationscfg.set("Locations."+LocationToReplace.toLowerCase()+".Y", y);
			locationscfg.set("Locations."+LocationToReplace.toLowerCase()+".Z", z);
			locationscfg.set("Locations."+LocationToReplace.toLowerCase()+".Yaw" , yaw);
			locationscfg.set("Locations."+LocationToReplace.toLowerCase()+".Pitch", pitch);
			 
			saveLocations();
			p.sendMessage(prefix + "§aSuccessfully replaced location §9" + LocationToReplace.toLowerCase() + " §awith your current location!");
		} else {
			p.sendMessage(prefix + "§cThis location doesn't exist!");
		}
	}
	
	/**
	 * Overwrites the coordinates of an existing home in place; a missing home is reported rather
	 * than created.
	 */
	public void replaceHome(Player p, String homename) {
		if(homescfg.contains("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase())) {
			String world = p.getWorld().getName();
			 
			double x = p.getLocation().getX();
			double y = p.getLocation().getY();
			double z = p.getLocation().getZ();
			 

			double yaw = p.getLocation().getYaw();
			double pitch = p.getLocation().getPitch();
			 
			homescfg.set("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".World", world);
			homescfg.set("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".X", x);
			homescfg.set("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".Y", y);
			homescfg.set("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".Z", z);
			homescfg.set("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".Yaw" , yaw);
			homescfg.set("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".Pitch", pitch);
			 
			saveHomesFile();
			p.sendMessage(prefix + "§aSuccessfully replaced home §9" + homename.toLowerCase() + " §awith your current location!");
		} else {
			p.sendMessage(prefix + "§cThis home doesn't exist!");
		}
	}
	
	/**
	 * One location prints just its name, e.g. "Locations: spawn"; two or more print each name
	 * followed by a comma separator; none prints a message instead.
	 */
	public void getLocations(Player p) {
		String loclist = prefix + "§9Locations: §7";
		if(locationscfg.getConfigurationSection("Locations").getKeys(false).size() > 0 && locationscfg.getConfigurationSection("Locations").getKeys(false).size() < 2) {
			for(String locname : locationscfg.getConfigurationSection("Locations").getKeys(false)) {
				loclist = loclist + locname;
			}
			p.sendMessage(loclist);
		}if(locationscfg.getConfigurationSection("Locations").getKeys(false).size() > 1) {
			for(String locname : locationscfg.getConfigurationSection("Locations").getKeys(false)) {
				loclist = loclist + locname + "§f, §7";
			}
			p.sendMessage(loclist);
		}if(locationscfg.getConfigurationSection("Locations").getKeys(false).size() == 0) {
			p.sendMessage(prefix + "§cThere are no locations yet!");
		}
	}
	
	/**
	 * Uses the same one-versus-many formatting as getLocations, applied to the calling player's
	 * home names.
	 */
	public void getHomes(Player p) {
		String homelist = prefix + "§9Homes: §7";
		// players who never set a home have no section yet
		if(homescfg.getConfigurationSection("Homes."+p.getName().toLowerCase()) == null) {
			p.sendMessage(prefix + "§cYou haven't set any homes yet!");
			return;
		}
		if(homescfg.getConfigurationSection("Homes."+p.getName().toLowerCase()).getKeys(false).size() > 0 && homescfg.getConfigurationSection("Homes."+p.getName().toLowerCase()).getKeys(false).size() < 2) {
			for(String homename : homescfg.getConfigurationSection("Homes."+p.getName().toLowerCase()).getKeys(false)) {
				homelist = homelist + homename;
			}
			p.sendMessage(homelist);
		}if(homescfg.getConfigurationSection("Homes."+p.getName().toLowerCase()).getKeys(false).size() > 1) {
			for(String homename : homescfg.getConfigurationSection("Homes."+p.getName().toLowerCase()).getKeys(false)) {
				homelist = homelist + homename + "§f, §7";
			}
			p.sendMessage(homelist);
		}if(homescfg.getConfigurationSection("Homes."+p.getName().toLowerCase()).getKeys(false).size() == 0) {
			p.sendMessage(prefix + "§cYou haven't set any homes yet!");
		}
	}
	
	/**
	 * Static help text; it does not check which commands the player has permission for.
	 */
	public void sendHelp(Player p) {
		p.sendMessage("");
		p.sendMessage(prefix + "§cAvailable commands of this plugin:");
		p.sendMessage(prefix + "§9/ut help");
		p.sendMessage(prefix + "§9/ut reload");
		p.sendMessage("");
		p.sendMessage(prefix + "§cLocation related commands:");
		p.sendMessage(prefix + "§9/ut add [location name]");
		p.sendMessage(prefix + "§9/ut delete [location name]");
		p.sendMessage(prefix + "§9/ut replace [location name]");
		p.sendMessage(prefix + "§9/ut <location>");
		p.sendMessage(prefix + "§9/ut locations");
		p.sendMessage(prefix + "§9/ut getlocation [location name]");
		p.sendMessage(prefix + "§9/ut gui");
		p.sendMessage("");
		p.sendMessage(prefix + "§cHome related commands:");
		p.sendMessage(prefix + "§9/ut sethome [home name]");
		p.sendMessage(prefix + "§9/ut delhome [home name]");
		p.sendMessage(prefix + "§9/ut replacehome [home name]");
		p.sendMessage(prefix + "§9/uth [home]");
		p.sendMessage(prefix + "§9/ut homes");
		p.sendMessage(prefix + "§9/ut gethome [home name]");
		p.sendMessage("");
		p.sendMessage(prefix + "§cPlayer related commands:");
		p.sendMessage(prefix + "§9/utp [player]");
		p.sendMessage(prefix + "§9/utp accept");
		p.sendMessage(prefix + "§9/utp decline");
		p.sendMessage(prefix + "§9/utp [player 1] [player 2]");
		p.sendMessage("");
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for non-numbers, empty strings and null, e.g.
	 * "5" gives true and "abc" gives false after a stack trace is printed.
	 */
	public boolean isInt(String s) {
		try {
			Integer.parseInt(s);
		}catch(NumberFormatException e){
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Every player opens the same inventory object, so they all see the same items; the sound
	 * plays at volume 1 and pitch 1.
	 */
	public void openLocationInventory(Player p) {
		p.openInventory(inv);
		p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
	}
	
	/**
	 * Only a location without a Data entry gets defaults, so customized entries survive; the slot
	 * is the first empty GUI slot, so with slots 0 to 2 filled the new entry gets slot 3.
	 */
	public void addData(String locationname, String creator) {
		if(!datacfg.contains("Data."+locationname.toLowerCase())) {
			Date now = new Date();
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyy - HH:mm:ss");
			datacfg.set("Data."+locationname.toLowerCase()+".Name", "&a" + locationname.toLowerCase());
			datacfg.set("Data."+locationname.toLowerCase()+".Slot", getFreeSlot());
			datacfg.set("Data."+locationname.toLowerCase()+".Item", "GRASS");
			// New locations glow by default, so addItemsToInv takes its Glow enchantment branch
			// for them.
			datacfg.set("Data."+locationname.toLowerCase()+".Glowing", true);
			datacfg.set("Data."+locationname.toLowerCase()+".TeleportDelay", 0);
			datacfg.set("Data."+locationname.toLowerCase()+".CreationDate", format.format(now));
			datacfg.set("Data."+locationname.toLowerCase()+".Creator", creator);
			saveDataFile();
		}
	}
	
	/**
	 * Like addData, the name is lower-cased to match the entry addData wrote.
	 */
	public void removeData(String locationname) {
		if(datacfg.contains("Data."+locationname.toLowerCase())) {
			datacfg.set("Data."+locationname.toLowerCase(), null);
			saveDataFile();
		}
	}
	
	/**
	 * The getString check on the location's own path serves as an existence test; unknown names do
	 * nothing and send no message.
	 */
	public void teleportToLocation(Player p, String locationname) {
		if(locationscfg.getString("Locations."+locationname.toLowerCase()) != null) {
			String wrld = locationscfg.getString("Locations."+locationname.toLowerCase()+".World");
			double x = locationscfg.getDouble("Locations."+locationname.toLowerCase()+".X");
			double y = locationscfg.getDouble("Locations."+locationname.toLowerCase()+".Y");
			double z = locationscfg.getDouble("Locations."+locationname.toLowerCase()+".Z");
			double yaw = locationscfg.getDouble("Locations."+locationname.toLowerCase()+".Yaw");
			double pitch = locationscfg.getDouble("Locations."+locationname.toLowerCase()+".Pitch");
			// The world is looked up by the name saved when the location was set.
			World w = Bukkit.getWorld(wrld);
			Location loc = new Location(w, x, y, z, (float) yaw, (float) pitch);
			p.teleport(loc);
		}
	}
	
	/**
	 * Looks up only the calling player's homes, so players cannot reach each other's homes by
	 * name.
	 */
	public void teleportToHome(Player p, String homename) {
		if(homescfg.getString("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()) != null) {
			String wrld = homescfg.getString("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".World");
			double x = homescfg.getDouble("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".X");
			double y = homescfg.getDouble("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".Y");
			double z = homescfg.getDouble("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".Z");
			double yaw = homescfg.getDouble("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".Yaw");
			double pitch = homescfg.getDouble("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".Pitch");
			World w = Bukkit.getWorld(wrld);
			Location home = new Location(w, x, y, z, (float) yaw, (float) pitch);
			p.teleport(home);
		}
	}
	
	/**
	 * Returns the stored TeleportDelay, or 0 when the location has no Data entry, e.g. an entry
	 * with TeleportDelay 3 gives 3.
	 */
	public int getTPDelay(String locationname) {
		int toreturn = 0;
		if(datacfg.getString("Data."+locationname.toLowerCase()) != null) {
			toreturn = datacfg.getInt("Data."+locationname.toLowerCase() + ".TeleportDelay");
		}
		return toreturn;
	}
	
	/**
	 * Replaces the in-memory data with the file contents, falling back to an empty configuration
	 * if loading throws IllegalArgumentException.
	 */
	public void reloadDataFile() {
		try {
			datacfg = YamlConfiguration.loadConfiguration(data);
		}catch(IllegalArgumentException e) {
			datacfg = new YamlConfiguration();
		}
	}
	
	public void reloadLocationsFile() {
		try {
			locationscfg = YamlConfiguration.loadConfiguration(locations);
		}catch(IllegalArgumentException e) {
			locationscfg = new YamlConfiguration();
		}
	}
	
	/**
	 * The old inventory is cleared and replaced by a new one, so a changed GuiName takes effect,
	 * and every cached setting is read again as in onEnable.
	 */
	public void reloadConfigFile() {
		inv.clear();
		reloadConfig();
		cfg = getConfig();
		String rawguiname = getConfig().getString("Configurations.GuiName");
		String guiname = ChatColor.translateAlternateColorCodes('&', rawguiname);
		inv = Bukkit.createInventory(null, 54, guiname);
		perwarpperm = getConfig().getBoolean("Configurations.PerLocationPermission");
		droppable = getConfig().getBoolean("Configurations.TeleportItem.Droppable");
		getonjoin = getConfig().getBoolean("Configurations.TeleportItem.GetOnJoin");
		glowing = getConfig().getBoolean("Configurations.TeleportItem.Glowing");
		tpitemslot = getConfig().getInt("Configurations.TeleportItem.Slot");
		tpitemmat = getConfig().getString("Configurations.TeleportItem.Item");
		tpitemname = getConfig().getString("Configurations.TeleportItem.Name");
		maxhomes = getConfig().getInt("Configurations.Homes.MaxHomes");
		userequests = getConfig().getBoolean("Configurations.UseRequestTeleports");
		reqtimeout = getConfig().getInt("Configurations.RequestTeleportTimeout");
		addItemsToInv();
	}
	
	/**
	 * Data and Locations are reloaded before the GUI is rebuilt so the items use the fresh files;
	 * Homes.yml and the log are not re-read here.
	 */
	public void reloadFiles() {
		reloadDataFile();
		reloadLocationsFile();
		reloadConfigFile();
		updateInventory();
	}

	/**
	 * Needs a Data entry with a Name for the location, since that name is colour-translated before
	 * the location's coordinates are printed.
	 */
	public void sendLocationInfo(Player p, String locname) {
		String rawlocname = datacfg.getString("Data."+locname.toLowerCase()+".Name");
		String newlocname = ChatColor.translateAlternateColorCodes('&', rawlocname);
		String wrld = locationscfg.getString("Locations."+locname.toLowerCase()+".World");
		double x = locationscfg.getDouble("Locations."+locname.toLowerCase()+".X");
		double y = locationscfg.getDouble("Locations."+locname.toLowerCase()+".Y");
		double z = locationscfg.getDouble("Locations."+locname.toLowerCase()+".Z");
		double yaw = locationscfg.getDouble("Locations."+locname.toLowerCase()+".Yaw");
		double pitch = locationscfg.getDouble("Locations."+locname.toLowerCase()+".Pitch");
		
		p.sendMessage("");
		p.sendMessage(prefix + "§aLocation: " + newlocname);
		p.sendMessage(prefix + "§aWorld: §5" + wrld);
		p.sendMessage(prefix + "§aX: §5" + x);
		p.sendMessage(prefix + "§aY: §5" + y);
		p.sendMessage(prefix + "§aZ: §5" + z);
		p.sendMessage(prefix + "§aYaw: §5" + yaw);
		p.sendMessage(prefix + "§aPitch: §5" + pitch);
		p.sendMessage("");
		p.sendMessage(prefix + "§aCreated by §5" + datacfg.getString("Data."+locname.toLowerCase()+".Creator") + " §aon §5" + datacfg.getString("Data."+locname.toLowerCase()+".CreationDate"));
	}

	/**
	 * The home name is printed as passed, while the lookups use its lower-cased form.
	 */
	public void sendHomeInfo(Player p, String homename) {
		String wrld = homescfg.getString("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".World");
		double x = homescfg.getDouble("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".X");
		double y = homescfg.getDouble("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".Y");
		double z = homescfg.getDouble("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".Z");
		double yaw = homescfg.getDouble("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".Yaw");
		double pitch = homescfg.getDouble("Homes."+p.getName().toLowerCase()+"."+homename.toLowerCase()+".Pitch");
		
		p.sendMessage("");
		p.sendMessage(prefix + "§aHome: §9" + homename);
		p.sendMessage(prefix + "§aWorld: §5" + wrld);
		p.sendMessage(prefix + "§aX: §5" + x);
		p.sendMessage(prefix + "§aY: §5" + y);
		p.sendMessage(prefix + "§aZ: §5" + z);
		p.sendMessage(prefix + "§aYaw: §5" + yaw);
		p.sendMessage(prefix + "§aPitch: §5" + pitch);
		p.sendMessage("");
	}
	
	/**
	 * A new formatter is built on each call, so no SimpleDateFormat instance is shared between
	 * callers.
	 */
	public String getCurrentTime() {
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyy - HH:mm:ss");
		return format.format(now);
	}
	
	/**
	 * Opens the log in append mode, so each call adds one "[time]: message" line at the end; if
	 * the file cannot be opened the message is dropped after a stack trace.
	 */
	public void logToFile(String logmsg) {
		FileWriter fw = null;
		try {
			fw = new FileWriter(log, true);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		PrintWriter pw = new PrintWriter(fw);
		pw.println("[" + getCurrentTime() + "]: " + logmsg);
		pw.flush();
		pw.close();
	}
	
	/**
	 * Reflection sets Enchantment's static acceptingNew flag so registerEnchantment accepts a new
	 * enchantment after server start-up.
	 */
	public void registerGlow() {
		try {
			Field f = Enchantment.class.getDeclaredField("acceptingNew");
			f.setAccessible(true);
			f.set(null, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// registerEnchantment throws IllegalArgumentException when the key is already registered,
		// as on a plugin reload, and that case is ignored on purpose.
		try {
			NamespacedKey key = new NamespacedKey(this, this.getDescription().getName());
			Glow glow1 = new Glow(key);
			Enchantment.registerEnchantment(glow1);
		}catch(IllegalArgumentException e) {
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a plain and a glowing copy of the configured teleport item and returns true if the
	 * inventory contains either one; the name is used as read from config, without & translation.
	 */
	public boolean hasTpItem(Player p) {
		ItemStack tpitem = new ItemStack(Material.getMaterial(tpitemmat));
		ItemMeta tpitemmeta = tpitem.getItemMeta();
		tpitemmeta.setDisplayName(tpitemname);
		tpitem.setItemMeta(tpitemmeta);
		
		ItemStack locitem = new ItemStack(Material.getMaterial(tpitemmat));
		ItemMeta locitemmeta = locitem.getItemMeta();
		locitemmeta.setDisplayName(tpitemname);
		NamespacedKey key = new NamespacedKey(this, this.getDescription().getName());
		Glow glow1 = new Glow(key);
		locitemmeta.addEnchant(glow1, 1, true);
		locitem.setItemMeta(locitemmeta);
		boolean toreturn;
		// Inventory.contains(ItemStack) matches type, meta and amount, so only stacks of exactly
		// one such item count.
		if(!p.getInventory().contains(locitem) && !p.getInventory().contains(tpitem)) {
			toreturn = false;
		} else {
			toreturn = true;
		}
		return toreturn;
	}
	
	public void notOnline(Player p, String target) {
		p.sendMessage(prefix + "§cPlayer §7" + target +" §ccan't be found!");
	}
	
	/**
	 * Moves the first player to the second player's current position.
	 */
	public void teleportToPlayer(Player who, Player to) {
		who.teleport(to);
	}

	/**
	 * Empties the request and timeout maps and locs; onDisable calls this so no entries remain
	 * once the plugin is disabled.
	 */
	public void clearLists() {
		pendingreq.clear();
		reqtasks.clear();
		locs.clear();
	}
}
