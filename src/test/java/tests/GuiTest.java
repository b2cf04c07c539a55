/*
 * Checks the warp GUI and the teleport item by feeding console lines to the server that
 * ServerHarness starts and comparing the exact printed text. Before each test, warps() has saved
 * spawn at 3 70 -2 and then market, so GUI slot 0 holds spawn and slot 1 holds market, and alex is
 * moved back to 0 64 0. Tests that edit Data.yml or config.yml go through editAndReload, which
 * runs /ut reload and waits its 30 ticks before the next assertion.
 */
package tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 11, 12 and 23 to 25: the warp GUI and the teleport item. */
class GuiTest extends ServerHarness {

	/**
	 * Suffix that a printed item carries when it has the enchantment keyed ultimateteleport; both
	 * glowing GUI entries and the join item expect it.
	 */
	static final String GLOW = " enchanted {ultimateteleport:ultimateteleport=1}";
	/**
	 * The join item: one compass in hotbar slot 8 named "§cLocations", glowing.
	 */
	static final String ITEM = "8: 1 COMPASS \"§cLocations\"" + GLOW;

	@BeforeEach
	void warps() {
		run("join alex", "op alex", "move alex 3 70 -2", "alex /ut add spawn", "alex /ut add market", "move alex 0 64 0");
	}

	@Test
	void guiShowsEachWarpAtItsDataSlot() throws Exception {
		editAndReload("Data.yml", "Slot: 1\n    Item: GRASS\n    Glowing: true", "Slot: 7\n    Item: COMPASS\n    Glowing: false");
		// Opening the GUI also plays a level-up sound. The String.replace above swaps only
		// market's block, which follows spawn's, so market moves to slot 7 as an unenchanted
		// compass while spawn keeps its grass and glow.
		assertEquals("alex opened §6§lLocations [0: 1 GRASS \"§aspawn\"" + GLOW + ", 7: 1 COMPASS \"§amarket\"]\nalex hears ENTITY_PLAYER_LEVELUP\n",
				run("alex /ut gui"));
	}

	@Test
	void clickingAWarpTeleportsAndClosesWithoutTakingIt() {
		run("alex /ut gui");
		// A click with no delay teleports, then closes the GUI, and the click event is still
		// cancelled, so the clicked item stays in the GUI, as the reopen below shows.
		assertEquals("alex teleported to Location{world=world,x=3.0,y=70.0,z=-2.0,yaw=0.0,pitch=0.0}\n[alex] " + P
				+ "§aTeleported to §aspawn§a!\nalex closed §6§lLocations\nInventoryClickEvent cancelled\n", run("click alex 0"));
		assertTrue(run("alex /ut gui").contains("[0: 1 GRASS \"§aspawn\""));
		// An empty slot only gets the cancellation.
		assertEquals("InventoryClickEvent cancelled\n", run("click alex 5"));
	}

	@Test
	void guiDelaysCountInSeconds() throws Exception {
		// String.replace changes every warp's TeleportDelay. One second is 20 ticks, so 19 ticks
		// stay silent and the 20th teleports. The message says "second" for 1 and "seconds" for 3.
		editAndReload("Data.yml", "TeleportDelay: 0", "TeleportDelay: 1");
		run("alex /ut gui");
		// With a delay the GUI is not closed at the click; it closes only when the delayed
		// teleport runs.
		assertEquals("[alex] " + P + "§aTeleporting in §91 second§a!\nInventoryClickEvent cancelled\n", run("click alex 0"));
		assertEquals("", tick(19));
		assertTrue(tick(1).startsWith("alex teleported to Location{world=world,x=3.0"));
		editAndReload("Data.yml", "TeleportDelay: 1", "TeleportDelay: 3");
		run("alex /ut gui");
		assertTrue(run("click alex 0").contains("[alex] " + P + "§aTeleporting in §93 seconds§a!"));
		assertEquals("", tick(59));
		assertTrue(tick(1).contains("alex closed"));
	}

	@Test
	void guiPermissionsFollowPerLocationPermission() throws Exception {
		// bob has ut.gui but not ut.gui.spawn, so while PerLocationPermission is true the click is
		// refused.
		run("join bob", "perm bob ut.help", "perm bob ut.gui", "bob /ut gui");
		assertEquals("[bob] " + NOPERM + "\nInventoryClickEvent cancelled\n", run("click bob 0"));
		run("perm bob ut.gui.spawn");
		assertTrue(run("click bob 0").contains("bob teleported"));
		// With per-location checks off, ut.gui alone lets carol teleport from the GUI.
		editAndReload("config.yml", "PerLocationPermission: true", "PerLocationPermission: false");
		run("join carol", "perm carol ut.help", "perm carol ut.gui", "carol /ut gui");
		assertTrue(run("click carol 0").contains("carol teleported"));
	}

	@Test
	void joiningGivesTheGlowingItem() {
		// Joining prints only the join line and puts ITEM in slot 8.
		assertEquals("bob joined the game\n", run("join bob"));
		assertEquals("bob has [" + ITEM + "]\n", run("inv bob"));
	}

	@Test
	void usingTheItemOpensTheGui() {
		run("join bob", "perm bob ut.gui");
		// Before bob holds slot 8, using prints nothing; after that, using the item in the air or
		// on a block opens the GUI.
		assertEquals("", run("use bob"));
		run("hold bob 8");
		assertTrue(run("use bob").startsWith("bob opened §6§lLocations [0: 1 GRASS"));
		assertTrue(run("use bob 0 63 0").startsWith("bob opened"));
		run("join carol", "hold carol 8");
		// carol holds the item without ut.gui and is refused.
		assertEquals("[carol] " + NOPERM + "\n", run("use carol"));
	}

	@Test
	void droppingTheItemIsCancelledUnlessDroppable() throws Exception {
		run("join bob");
		// The drop is cancelled and the item stays.
		assertEquals("PlayerDropItemEvent cancelled\n", run("drop bob 8"));
		assertEquals("bob has [" + ITEM + "]\n", run("inv bob"));
		editAndReload("config.yml", "Item: COMPASS", "Item: STONE");
		run("join carl");
		// carl joins after Item became STONE, and his drop from slot 8 is still cancelled.
		assertEquals("PlayerDropItemEvent cancelled\n", run("drop carl 8"));
		editAndReload("config.yml", "Droppable: false", "Droppable: true");
		// Only after Droppable is set true does bob's drop go through and the compass leave his
		// inventory.
		assertTrue(run("drop bob 8").startsWith("bob dropped"));
		assertFalse(run("inv bob").contains("COMPASS"));
	}
}
