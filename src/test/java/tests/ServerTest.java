/*
 * Tests the plugin's life cycle: enable output and default files, /ut help hints and refusals, the
 * delayed /ut reload, and log entries. The player-facing checks use console lines and printed
 * text. One test reads Main.pendingreq directly and casts the harness plugin to Main to see
 * requests cleared on stop. Restarts reuse the same temporary folder through start(), so file
 * contents carry across a stop.
 */
package tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import me.Peldatia.UltimateTeleport.Main.Main;

/** Jobs 1, 2, 3 and 30: enable and disable, help, reload and the action log. */
class ServerTest extends ServerHarness {

	@Test
	void enableWritesTheFilesAndStopClearsRequests() throws Exception {
		// output still holds what start() printed, because only run and tick reset it.
		assertTrue(output.toString().contains("[UltimateTeleport] Version 1.0 enabled!"));
		assertTrue(Files.readString(path("config.yml")).startsWith("# Here you can edit the most important properties of the plugin\n"));
		YamlConfiguration config = file("config.yml");
		// getKeys(true) also lists sections, so keeping the keys with no section counts only the
		// 11 leaf values.
		assertEquals(11, config.getKeys(true).stream().filter(key -> config.getConfigurationSection(key) == null).count());
		assertEquals("&6&lLocations", config.getString("Configurations.GuiName"));
		assertTrue(config.getBoolean("Configurations.PerLocationPermission"));
		assertEquals(60, config.getInt("Configurations.RequestTeleportTimeout"));
		assertEquals("COMPASS", config.getString("Configurations.TeleportItem.Item"));
		assertEquals(5, config.getInt("Configurations.Homes.MaxHomes"));
		// The homes file lives in its own Homes folder.
		for (String name : List.of("Locations.yml", "Data.yml", "Log.yml", "Homes/Homes.yml")) {
			assertTrue(Files.isRegularFile(path(name)), name);
		}
		// Each data file holds its root section even while empty.
		assertTrue(file("Locations.yml").contains("Locations") && file("Data.yml").contains("Data") && file("Homes/Homes.yml").contains("Homes"));
		// /uth without a name gives "Too few arguments!", and /utp bob leaves one pending request.
		String commands = run("join alex", "op alex", "join bob", "alex /uth", "alex /utp bob");
		assertTrue(commands.contains("[alex] " + P + "§cToo few arguments!") && commands.contains("Sent teleport-request"));
		assertEquals(1, ((Main) plugin).pendingreq.size());
		// A warp saved before stop shows up again in the GUI after the restart.
		run("alex /ut add spawn");
		assertTrue(run("stop").contains("[UltimateTeleport] Version 1.0 disabled!"));
		// The same plugin object is checked after stop, and its pending requests have been
		// cleared.
		assertTrue(((Main) plugin).pendingreq.isEmpty());
		start();
		assertTrue(run("join alex", "op alex", "alex /ut gui").contains("opened §6§lLocations [0: 1 GRASS \"§aspawn\""));
	}

	@Test
	void helpHintsAndRefusals() {
		run("join alex", "op alex", "join bob");
		// /ut alone only hints at /ut help.
		assertEquals("[alex] " + P + "§7Use §6/ut help §7to get a list with commands\n", run("alex /ut"));
		String help = run("alex /ut help");
		assertTrue(help.contains("[alex] " + P + "§cAvailable commands of this plugin:"));
		assertTrue(help.contains("[alex] " + P + "§9/utp [player 1] [player 2]"));
		assertEquals("[alex] " + P + "§cUnknown command!\n[alex] " + P + "§7Use §6/ut help §7to get a list with commands\n",
				run("alex /ut nonsense"));
		// Three words after /ut are too many.
		assertEquals("[alex] " + P + "§cToo many arguments!\n", run("alex /ut a b c"));
		assertEquals("[bob] " + NOPERM + "\n", run("bob /ut help"));
		// bob has no permissions, so even bare /ut is refused.
		assertEquals("[bob] " + NOPERM + "\n", run("bob /ut"));
		// The empty expected output pins that a command with no player name in front prints
		// nothing.
		assertEquals("", run("/ut help"));
		// Subcommands match case-insensitively: GUI opens the GUI and is not taken as unknown.
		String gui = run("alex /ut GUI");
		assertTrue(gui.contains("alex opened") && !gui.contains("Unknown command!"), gui);
	}

	@Test
	void reloadAppliesEditedFilesThirtyTicksLater() throws Exception {
		run("join alex", "op alex", "alex /ut add spawn", "join bob", "perm bob ut.help", "perm bob utp.tp");
		// The edits rename the GUI and turn request teleports off; Data.yml gives spawn a delay of
		// 2.
		Files.writeString(path("config.yml"), Files.readString(path("config.yml")).replace("&6&lLocations", "&6Warps")
				.replace("UseRequestTeleports: true", "UseRequestTeleports: false"));
		Files.writeString(path("Data.yml"), Files.readString(path("Data.yml")).replace("TeleportDelay: 0", "TeleportDelay: 2"));
		// The reply comes at once, but the files are applied 30 ticks later: 29 ticks are silent
		// and the 30th prints "Reloaded files!".
		assertEquals("[alex] " + P + "§aReloading files...\n", run("alex /ut reload"));
		assertEquals("", tick(29));
		assertEquals("[alex] " + P + "§aReloaded files!\n", tick(1));
		assertTrue(run("alex /ut gui").contains("alex opened §6Warps"));
		assertTrue(run("click alex 0").contains("[alex] " + P + "§aTeleporting in §92 seconds§a!"));
		// bob has utp.tp, and with requests now off he teleports at once.
		assertTrue(run("bob /utp alex").contains("[bob] " + P + "§aTeleported to player §9alex§a!"));
	}

	@Test
	void actionsAppendDatedLinesToTheLog() throws Exception {
		// add and delete each append exactly one log line.
		run("join alex", "op alex", "alex /ut add spawn", "alex /ut delete spawn");
		List<String> log = Files.readAllLines(path("Log.yml"));
		assertEquals(2, log.size());
		// The regex checks only the shape: two digits, two digits and four digits with slashes,
		// then a time, all in brackets.
		assertTrue(log.get(0).matches("\\[\\d\\d/\\d\\d/\\d{4} - \\d\\d:\\d\\d:\\d\\d\\]: alex added location 'spawn'"), log.get(0));
		assertTrue(log.get(1).endsWith("]: alex deleted location 'spawn'"));
		run("stop");
		start();
		// A restart neither clears nor adds to the log.
		assertEquals(log, Files.readAllLines(path("Log.yml")));
	}
}
