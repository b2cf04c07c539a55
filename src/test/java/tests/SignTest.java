package tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 26 to 29: teleport signs and their guards. */
class SignTest extends ServerHarness {

	static final String SPAWN = "Location{world=world,x=3.0,y=70.0,z=-2.0,yaw=0.0,pitch=0.0}";
	static final String SIGN = "Location{world=world,x=5.0,y=64.0,z=5.0,yaw=0.0,pitch=0.0}";
	/**
	 * Printed when a player who may do so breaks a teleport sign.
	 */
	static final String DESTROYED = "[alex] " + P + "§cTeleport sign has been destroyed!\n";

	@BeforeEach
	void warp() {
		run("join alex", "op alex", "move alex 3 70 -2", "alex /ut add spawn", "move alex 0 64 0", "join bob", "perm bob ut.help");
	}

	/**
	 * Returns the final log line, so each check sees the entry from the action just run.
	 */
	String lastLog() throws Exception {
		List<String> log = Files.readAllLines(path("Log.yml"));
		return log.get(log.size() - 1);
	}

	@Test
	void writingASignMakesATeleportSign() throws Exception {
		// "03" is read as a number and shown as 3, the fourth line is left as typed, and the log
		// entry says "with delay".
		assertEquals("[alex] " + P + "§aCreated teleport sign for location §9spawn§a!\nSign at " + SIGN + " reads §7[§6Teleport§7]|§4spawn|§43|note\n",
				run("sign alex 5 64 5 OAK_SIGN UT|spawn|03|note"));
		assertTrue(lastLog().endsWith("]: alex created a sign with delay for location 'spawn' at " + SIGN));
		// A wall sign and a lower-case ut work too. No delay leaves the third line blank, and the
		// log omits "with delay".
		assertEquals("[alex] " + P + "§aCreated teleport sign for location §9spawn§a!\nSign at " + SIGN + " reads §7[§6Teleport§7]|§4spawn||\n",
				run("sign alex 5 64 5 SPRUCE_WALL_SIGN ut|spawn||"));
		assertTrue(lastLog().endsWith("]: alex created a sign for location 'spawn' at " + SIGN));
		// A first line other than ut leaves the sign as written, with no message.
		assertEquals("Sign at " + SIGN + " reads hello|spawn||\n", run("sign alex 5 64 5 OAK_SIGN hello|spawn||"));
	}

	@Test
	void badSignsBreakWithAnAnvilSound() {
		// Each bad sign is broken and its writer hears an anvil.
		String broken = "OAK_SIGN at 5 64 5 broken\nalex hears BLOCK_ANVIL_BREAK\n";
		assertEquals("[alex] " + P + "§cLocation doesn't exist!\n" + broken, run("sign alex 5 64 5 OAK_SIGN ut|nowhere||"));
		// "Spawn" on a sign is not found, although /ut add saved the warp as spawn.
		assertEquals("[alex] " + P + "§cLocation doesn't exist!\n" + broken, run("sign alex 5 64 5 OAK_SIGN ut|Spawn|2|"));
		// An empty warp line counts as too few arguments.
		assertEquals("[alex] " + P + "§cToo few arguments!\n" + broken, run("sign alex 5 64 5 OAK_SIGN ut||2|"));
		assertEquals("[alex] " + P + "§cCould not find a teleport delay in 3rd line!\n" + broken, run("sign alex 5 64 5 OAK_SIGN ut|spawn|soon|"));
		// uts.sign.create lets bob make signs without a delay, but a delay sign is refused until
		// he also has ut.sign.create.
		run("perm bob uts.sign.create");
		assertEquals("[bob] " + NOPERM + "\nOAK_SIGN at 5 64 5 broken\nbob hears BLOCK_ANVIL_BREAK\n", run("sign bob 5 64 5 OAK_SIGN ut|spawn|2|"));
		assertTrue(run("sign bob 5 64 5 OAK_SIGN ut|spawn||").startsWith("[bob] " + P + "§aCreated teleport sign"));
		run("perm bob ut.sign.create");
		assertTrue(run("sign bob 5 64 5 OAK_SIGN ut|spawn|2|").startsWith("[bob] " + P + "§aCreated teleport sign"));
	}

	@Test
	void usingASignTeleportsNowOrAfterItsDelay() {
		// The sign at 7 64 5 already has the [Teleport] header but no warp; its first line is not
		// ut, so it is kept as written.
		run("sign alex 5 64 5 OAK_SIGN ut|spawn||", "sign alex 6 64 5 OAK_SIGN ut|spawn|2|", "block 7 64 5 OAK_SIGN", "sign alex 7 64 5 OAK_SIGN §7[§6Teleport§7]|||");
		assertEquals("alex teleported to " + SPAWN + "\n[alex] " + P + "§aTeleported to §9spawn§a!\n", run("use alex 5 64 5"));
		// A 2-second delay is 40 ticks: 39 stay silent and the 40th teleports.
		assertEquals("[alex] " + P + "§aTeleporting in 2 seconds, please wait...\n", run("use alex 6 64 5"));
		assertEquals("", tick(39));
		assertEquals("alex teleported to " + SPAWN + "\n[alex] " + P + "§aTeleported to §9spawn§a!\n", tick(1));
		// Using a headed sign with no warp breaks it.
		assertEquals("OAK_SIGN at 7 64 5 broken\n[alex] " + P + "§cCould not find a location!\n", run("use alex 7 64 5"));
		// After the warp is deleted, both signs break when used.
		run("alex /ut delete spawn");
		assertEquals("OAK_SIGN at 5 64 5 broken\n[alex] " + P + "§cLocation doesn't exist!\n", run("use alex 5 64 5"));
		assertEquals("OAK_SIGN at 6 64 5 broken\n[alex] " + P + "§cLocation doesn't exist!\n", run("use alex 6 64 5"));
	}

	@Test
	void signUsePermissionsFollowPerLocationPermission() throws Exception {
		run("sign alex 5 64 5 OAK_SIGN ut|spawn||", "perm bob uts.sign.use");
		// bob has uts.sign.use, but while PerLocationPermission is true he also needs
		// uts.sign.spawn.
		assertEquals("[bob] " + NOPERM + "\n", run("use bob 5 64 5"));
		run("perm bob uts.sign.spawn");
		assertTrue(run("use bob 5 64 5").startsWith("bob teleported to " + SPAWN));
		// With per-location checks off, uts.sign.spawn alone no longer works for carol, while
		// bob's uts.sign.use does.
		editAndReload("config.yml", "PerLocationPermission: true", "PerLocationPermission: false");
		run("join carol", "perm carol uts.sign.spawn");
		assertEquals("[carol] " + NOPERM + "\n", run("use carol 5 64 5"));
		assertTrue(run("use bob 5 64 5").startsWith("bob teleported to " + SPAWN));
	}

	@Test
	void breakingATeleportSignNeedsUtsSignDestroy() throws Exception {
		run("sign alex 5 64 5 OAK_SIGN ut|spawn||");
		// bob, who is not an op and has no destroy permission, cannot break the sign; the break
		// event is cancelled.
		assertEquals("[bob] " + NOPERM + "\nBlockBreakEvent cancelled\n", run("break bob 5 64 5"));
		assertEquals(DESTROYED + "OAK_SIGN at 5 64 5 broken\n", run("break alex 5 64 5"));
		// The log quotes the warp line as it stands on the sign, colour code included.
		assertTrue(lastLog().endsWith("]: alex destroyed a sign for location '§4spawn' at " + SIGN));
		run("sign alex 5 64 5 OAK_SIGN hello|spawn||");
		// A sign that is not a teleport sign breaks freely.
		assertEquals("OAK_SIGN at 5 64 5 broken\n", run("break bob 5 64 5"));
	}

	@Test
	void blocksThatHoldATeleportSignAreGuardedOnEachSide() throws Exception {
		// Wall signs on the four sides of the stone at 5 64 5 and a standing sign on top all hang
		// on it, so each must guard the stone.
		String[] signs = { "5 64 6 OAK_WALL_SIGN", "5 64 4 BIRCH_WALL_SIGN", "4 64 5 DARK_OAK_WALL_SIGN", "6 64 5 JUNGLE_WALL_SIGN", "5 65 5 ACACIA_SIGN" };
		run("block 5 64 5 STONE");
		for (String sign : signs) {
			run("sign alex " + sign + " ut|spawn||");
			assertEquals("[bob] " + NOPERM + "\nBlockBreakEvent cancelled\n", run("break bob 5 64 5"), sign);
			// Drops the material word so the break line gets only the coordinates.
			run("break alex " + sign.substring(0, sign.lastIndexOf(' ')));
		}
		// A standing sign beside the stone and a wall sign on top do not hang on it, so bob breaks
		// the stone freely.
		run("sign alex 5 64 6 OAK_SIGN ut|spawn||", "sign alex 5 65 5 OAK_WALL_SIGN ut|spawn||");
		assertEquals("STONE at 5 64 5 broken\n", run("break bob 5 64 5"));
		run("block 5 64 5 STONE", "sign alex 5 64 4 ACACIA_WALL_SIGN ut|spawn||");
		// When alex breaks the stone, the attached sign is destroyed with a message and an anvil
		// sound. The log entry then gives the stone's coordinates and the warp name without the
		// colour code.
		assertEquals(DESTROYED + "alex hears BLOCK_ANVIL_BREAK\nSTONE at 5 64 5 broken\n", run("break alex 5 64 5"));
		assertTrue(lastLog().endsWith("]: alex destroyed a sign for location 'spawn' at " + SIGN));
	}
}
