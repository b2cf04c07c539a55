/*
 * Tests warps: add, delete and replace, going to a warp or sending a player there, the permission
 * rules, the list and the info command. Each test checks chat text against the entries in
 * Locations.yml and Data.yml. operator() places alex at 3 70 -2 with yaw 90 and pitch 10, which
 * SPAWN repeats, so every stored or reached position can be compared with those numbers. The tests
 * that change permissions reload config.yml through editAndReload.
 */
package tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 4 to 10: warps, and the permission rules of going to one. */
class WarpTest extends ServerHarness {

	static final String SPAWN = "Location{world=world,x=3.0,y=70.0,z=-2.0,yaw=90.0,pitch=10.0}";

	@BeforeEach
	void operator() {
		run("join alex", "op alex", "move alex 3 70 -2 90 10");
	}

	@Test
	void addStoresTheSpotAndItsGuiData() {
		// The warp name is stored in lower case, so "Spawn" becomes spawn.
		assertEquals("[alex] " + P + "§aSuccessfully added location §9spawn§a!\n", run("alex /ut add Spawn"));
		YamlConfiguration locations = file("Locations.yml");
		assertEquals("world", locations.getString("Locations.spawn.World"));
		assertEquals(3.0, locations.getDouble("Locations.spawn.X"));
		assertEquals(70.0, locations.getDouble("Locations.spawn.Y"));
		assertEquals(-2.0, locations.getDouble("Locations.spawn.Z"));
		assertEquals(90.0, locations.getDouble("Locations.spawn.Yaw"));
		assertEquals(10.0, locations.getDouble("Locations.spawn.Pitch"));
		// A second warp shows slot numbering: market takes the next slot, 1.
		run("alex /ut add market");
		YamlConfiguration data = file("Data.yml");
		// Defaults written for a new warp: name "&a" plus the warp name, grass, glowing, no delay,
		// the creator's name and a time stamp.
		assertEquals("&aspawn", data.getString("Data.spawn.Name"));
		assertEquals(0, data.getInt("Data.spawn.Slot"));
		assertEquals(1, data.getInt("Data.market.Slot"));
		assertEquals("GRASS", data.getString("Data.spawn.Item"));
		assertTrue(data.getBoolean("Data.spawn.Glowing"));
		assertEquals(0, data.getInt("Data.spawn.TeleportDelay"));
		assertEquals("alex", data.getString("Data.spawn.Creator"));
		assertTrue(data.getString("Data.spawn.CreationDate").matches("\\d\\d/\\d\\d/\\d{4} - \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(run("alex /ut gui").contains("[0: 1 GRASS \"§aspawn\" enchanted {ultimateteleport:ultimateteleport=1}, 1: 1 GRASS \"§amarket\""));
		// Adding an existing name is refused and points to /ut replace.
		assertEquals("[alex] " + P + "§cLocation already exists! You can replace it with /ut replace spawn\n", run("alex /ut add spawn"));
	}

	@Test
	void warpsBeyondTheGuiSlotsStayOutOfIt() throws Exception {
		// w0 to w53 fill GUI slots 0 to 53, which are six rows of nine.
		for (int i = 0; i < 54; i++) {
			run("alex /ut add w" + i);
		}
		// A 55th warp is still saved.
		assertEquals("[alex] " + P + "§aSuccessfully added location §9w54§a!\n", run("alex /ut add w54"));
		// The GUI list ends at slot 53, so w54 has no item.
		assertTrue(run("alex /ut gui").contains("53: 1 GRASS \"§aw53\" enchanted {ultimateteleport:ultimateteleport=1}]"));
		run("stop");
		start();
		// After a restart w54 can still be reached by name.
		assertTrue(run("join alex", "op alex", "alex /ut w54").contains("Teleported to §9w54"));
	}

	@Test
	void reservedNamesAreRefused() {
		// Reserved words are refused in any case, including the alias getloc.
		for (String name : new String[] { "help", "GUI", "homes", "getloc" }) {
			assertEquals("[alex] " + P + "§cYou're not allowed to create a location with that name!\n", run("alex /ut add " + name));
		}
		// A refused add writes nothing to either file.
		assertTrue(file("Locations.yml").getConfigurationSection("Locations").getKeys(false).isEmpty());
		assertTrue(file("Data.yml").getConfigurationSection("Data").getKeys(false).isEmpty());
	}

	@Test
	void deleteRemovesTheSpotItsDataAndItsItem() {
		run("alex /ut add spawn");
		// delete matches case-insensitively and removes the spot, its data and its GUI item.
		assertEquals("[alex] " + P + "§aSuccessfully deleted location §9spawn§a!\n", run("alex /ut delete Spawn"));
		assertNull(file("Locations.yml").get("Locations.spawn"));
		assertNull(file("Data.yml").get("Data.spawn"));
		assertTrue(run("alex /ut gui").contains("opened §6§lLocations []"));
		assertEquals("[alex] " + P + "§cThis location doesn't exist!\n", run("alex /ut delete spawn"));
	}

	@Test
	void replaceTakesTheCurrentSpot() {
		run("alex /ut add spawn", "move alex 8 65 1");
		assertEquals("[alex] " + P + "§aSuccessfully replaced location §9spawn §awith your current location!\n", run("alex /ut replace Spawn"));
		assertEquals(8.0, file("Locations.yml").getDouble("Locations.spawn.X"));
		// The move gave no angles and the stored Yaw is now 0.0, so replace also takes the current
		// facing.
		assertEquals(0.0, file("Locations.yml").getDouble("Locations.spawn.Yaw"));
		assertEquals("[alex] " + P + "§cThis location doesn't exist!\n", run("alex /ut replace nowhere"));
	}

	@Test
	void goingToAWarpTeleports() {
		run("alex /ut add spawn", "move alex 8 65 1");
		assertTrue(run("alex /ut spawn").contains("[alex] " + P + "§aTeleported to §9spawn§a!"));
		// The position reached carries the stored yaw and pitch as well.
		assertEquals(SPAWN, position("alex"));
	}

	@Test
	void sendingAPlayerToAWarpTeleportsThem() {
		run("alex /ut add spawn", "join bob");
		// A player name after the warp sends that player instead.
		assertEquals("bob teleported to " + SPAWN + "\n[alex] " + P + "§aTeleported §9bob §ato §9spawn§a!\n", run("alex /ut spawn bob"));
		// An unknown player name is reported and nobody is moved.
		assertEquals("[alex] " + P + "§cPlayer §7carol §ccan't be found!\n", run("alex /ut spawn carol"));
	}

	@Test
	void warpPermissionsFollowPerLocationPermission() throws Exception {
		run("alex /ut add spawn", "join bob", "perm bob ut.help", "perm bob ut.tp", "perm bob ut.tp.others", "join carol");
		// bob holds the general ut.tp and ut.tp.others, but while per-location checks are on he
		// also needs the per-warp permissions.
		assertEquals("[bob] " + NOPERM + "\n", run("bob /ut spawn"));
		assertEquals("[bob] " + NOPERM + "\n", run("bob /ut spawn carol"));
		// With ut.tp.spawn and ut.tp.spawn.others granted, bob can go to spawn and send carol
		// there.
		run("perm bob ut.tp.spawn", "perm bob ut.tp.spawn.others");
		assertTrue(run("bob /ut spawn").contains("bob teleported"));
		assertTrue(run("bob /ut spawn carol").contains("carol teleported"));
		editAndReload("config.yml", "PerLocationPermission: true", "PerLocationPermission: false");
		run("join dave", "perm dave ut.help", "perm dave ut.tp.spawn", "perm dave ut.tp.spawn.others");
		// With per-location checks off, dave's per-warp permissions alone are refused, while bob's
		// general ones work.
		assertEquals("[dave] " + NOPERM + "\n", run("dave /ut spawn"));
		assertEquals("[dave] " + NOPERM + "\n", run("dave /ut spawn bob"));
		assertTrue(run("bob /ut spawn").contains("bob teleported"));
		assertTrue(run("bob /ut spawn carol").contains("carol teleported"));
	}

	@Test
	void listNamesEveryWarp() {
		assertEquals("[alex] " + P + "§cThere are no locations yet!\n", run("alex /ut locations"));
		run("alex /ut add a");
		assertEquals("[alex] " + P + "§9Locations: §7a\n", run("alex /ut locations"));
		run("alex /ut add b");
		// Two warps show the same joining as the homes list: each name is followed by "§f, §7".
		assertEquals("[alex] " + P + "§9Locations: §7a§f, §7b§f, §7\n", run("alex /ut locations"));
	}

	@Test
	void infoShowsTheStoredSpot() {
		run("alex /ut add spawn");
		// getlocation and getloc both work, and names match case-insensitively. contains is used
		// because the creation time changes from run to run.
		String info = run("alex /ut getlocation Spawn");
		for (String line : new String[] { "§aLocation: §aspawn", "§aWorld: §5world", "§aX: §53.0", "§aY: §570.0", "§aZ: §5-2.0",
				"§aYaw: §590.0", "§aPitch: §510.0", "§aCreated by §5alex §aon §5" }) {
			assertTrue(info.contains("[alex] " + P + line), line);
		}
		assertEquals("[alex] " + P + "§cThis location doesn't exist!\n", run("alex /ut getloc nowhere"));
		assertEquals("[alex] " + P + "§cToo few arguments!\n", run("alex /ut getloc"));
	}
}
