/*
 * Tests the home commands: /ut sethome, delhome, rephome or replacehome, homes, gethome and /uth.
 * Each test checks chat text and what Homes/Homes.yml holds afterwards. operator() joins the
 * player as "Alex" but ops "alex", so chat lines show "[Alex]" while homes are filed under the
 * lower-case key alex. The player starts at 4 66 9 with yaw 45 and pitch 5, and several checks
 * compare against those numbers.
 */
package tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 13 to 18: a player's homes. */
class HomeTest extends ServerHarness {

	@BeforeEach
	void operator() {
		run("join Alex", "op alex", "move alex 4 66 9 45 5");
	}

	@Test
	void setHomeStoresTheSpotUnderThePlayer() {
		// The name is stored in lower case, so "Base" becomes the key base.
		assertEquals("[Alex] " + P + "§aSuccessfully added home §9base§a!\n", run("alex /ut sethome Base"));
		assertEquals(4.0, file("Homes/Homes.yml").getDouble("Homes.alex.base.X"));
		assertEquals(45.0, file("Homes/Homes.yml").getDouble("Homes.alex.base.Yaw"));
		assertEquals("world", file("Homes/Homes.yml").getString("Homes.alex.base.World"));
		// A second sethome with the same name is refused and points to replacehome.
		assertEquals("[Alex] " + P + "§cHome already exists! You can replace it with /ut replacehome base\n", run("alex /ut sethome base"));
		// rephome is a reserved word and cannot be a home name.
		assertEquals("[Alex] " + P + "§cYou're not allowed to create a location with that name!\n", run("alex /ut sethome rephome"));
		assertEquals("[Alex] " + P + "§cToo few arguments!\n", run("alex /ut sethome"));
	}

	@Test
	void homesFileMissingFromItsFolderIsMadeAgain() throws Exception {
		// stop, then start() builds a new server over the same temporary folder, so the deleted
		// Homes.yml must be made again on enable before sethome can write to it.
		run("stop");
		Files.delete(path("Homes/Homes.yml"));
		start();
		run("join alex", "op alex", "move alex 4 66 9", "alex /ut sethome base");
		assertEquals(4.0, file("Homes/Homes.yml").getDouble("Homes.alex.base.X"));
	}

	@Test
	void homesStopAtMaxHomes() throws Exception {
		// Five homes reach MaxHomes 5; the sixth is refused and nothing is written for h6.
		for (int i = 1; i <= 5; i++) {
			assertTrue(run("alex /ut sethome h" + i).contains("Successfully added home"));
		}
		assertEquals("[Alex] " + P + "§cYou reached the maximum amount of homes, which is 5!\n", run("alex /ut sethome h6"));
		assertNull(file("Homes/Homes.yml").get("Homes.alex.h6"));
		// Raising MaxHomes to 6 through a reload lets the sixth home be saved.
		editAndReload("config.yml", "MaxHomes: 5", "MaxHomes: 6");
		assertTrue(run("alex /ut sethome h6").contains("Successfully added home"));
	}

	@Test
	void delHomeRemovesIt() {
		run("alex /ut sethome base");
		// delhome matches case-insensitively, since "Base" removes base.
		assertEquals("[Alex] " + P + "§aSuccessfully deleted home §9base§a!\n", run("alex /ut delhome Base"));
		assertNull(file("Homes/Homes.yml").get("Homes.alex.base"));
		assertEquals("[Alex] " + P + "§cThis home doesn't exist!\n", run("alex /ut delhome base"));
	}

	@Test
	void replaceHomeTakesTheCurrentSpot() {
		// rephome and replacehome both overwrite the home with the current spot: X becomes 1 and
		// then 7.
		run("alex /ut sethome base", "move alex 1 2 3");
		assertEquals("[Alex] " + P + "§aSuccessfully replaced home §9base §awith your current location!\n", run("alex /ut rephome base"));
		assertEquals(1.0, file("Homes/Homes.yml").getDouble("Homes.alex.base.X"));
		run("move alex 7 2 3", "alex /ut replacehome base");
		assertEquals(7.0, file("Homes/Homes.yml").getDouble("Homes.alex.base.X"));
		assertEquals("[Alex] " + P + "§cThis home doesn't exist!\n", run("alex /ut rephome attic"));
	}

	@Test
	void homesListsThePlayersHomes() {
		assertEquals("[Alex] " + P + "§cYou haven't set any homes yet!\n", run("alex /ut homes"));
		run("alex /ut sethome base", "alex /ut sethome farm");
		// The expected text pins the exact joining: with two homes each name is followed by "§f,
		// §7", and a single home prints bare.
		assertEquals("[Alex] " + P + "§9Homes: §7base§f, §7farm§f, §7\n", run("alex /ut homes"));
		run("alex /ut delhome farm");
		assertEquals("[Alex] " + P + "§9Homes: §7base\n", run("alex /ut homes"));
		run("alex /ut delhome base");
		assertEquals("[Alex] " + P + "§cYou haven't set any homes yet!\n", run("alex /ut homes"));
	}

	@Test
	void getHomeShowsTheSpot() {
		run("alex /ut sethome base");
		String info = run("alex /ut gethome base");
		// The values are the position and angles set in operator().
		assertTrue(info.contains("[Alex] " + P + "§aHome: §9base\n[Alex] " + P + "§aWorld: §5world\n[Alex] " + P + "§aX: §54.0\n[Alex] " + P
				+ "§aY: §566.0\n[Alex] " + P + "§aZ: §59.0\n[Alex] " + P + "§aYaw: §545.0\n[Alex] " + P + "§aPitch: §55.0\n"), info);
		assertEquals("[Alex] " + P + "§cThis home doesn't exist!\n", run("alex /ut gethome attic"));
	}

	@Test
	void uthTeleportsHome() {
		run("alex /ut sethome base", "move alex 0 64 0");
		// The home is found as base, but the message repeats the name as typed.
		assertEquals("Alex teleported to Location{world=world,x=4.0,y=66.0,z=9.0,yaw=45.0,pitch=5.0}\n[Alex] " + P
				+ "§aTeleported to home §9Base§a!\n", run("alex /uth Base"));
		assertEquals("[Alex] " + P + "§cThis home doesn't exist!\n", run("alex /uth attic"));
		// A missing name adds a usage hint for /uth.
		assertEquals("[Alex] " + P + "§cToo few arguments!\n[Alex] " + P + "§7Use §6/uth [home]\n", run("alex /uth"));
		run("join bob", "bob /ut sethome base");
		// bob is not an op and has no permissions, so /uth is refused even though his sethome ran.
		assertEquals("[bob] " + NOPERM + "\n", run("bob /uth base"));
	}
}
