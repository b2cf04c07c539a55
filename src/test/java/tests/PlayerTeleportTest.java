/*
 * Tests /utp: requests to another player and how they end through accept, decline or timeout,
 * direct teleports when requests are off, and sending one player to another. players() places alex
 * at 9 64 9 and joins bob, and both are ops. The request timeout is announced as 60 seconds, which
 * is 1200 ticks, so tests tick 1199 and expect silence, then one more tick for the expiry message.
 */
package tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 19 to 22: teleports to players and teleport requests. */
class PlayerTeleportTest extends ServerHarness {

	@BeforeEach
	void players() {
		run("join alex", "op alex", "move alex 9 64 9", "join bob", "op bob");
	}

	@Test
	void requestReachesBothAndTimesOut() {
		assertEquals("[alex] " + P + "§aSent teleport-request to §9bob§a!\n[alex] " + P + "§aThey have 60 seconds to accept your request\n[bob] " + P
				+ "§9alex §awants to teleport to your location\n[bob] " + P + "§aType '/utp accept' to accept the request\n[bob] " + P
				+ "§cType '/utp decline' to decline the request\n", run("alex /utp bob"));
		// While a request is pending, another from the same player is refused.
		assertEquals("[alex] " + P + "§cYou already have a pending teleport-request!\n", run("alex /utp bob"));
		assertEquals("", tick(1199));
		assertEquals("[alex] " + P + "§9bob §cdidn't accept your request in time!\n", tick(1));
		// After expiry the request is gone and there is nothing to accept.
		assertEquals("[bob] " + P + "§cThere's no request to accept!\n", run("bob /utp accept"));
		assertEquals("[alex] " + P + "§cPlayer §7carol §ccan't be found!\n", run("alex /utp carol"));
	}

	@Test
	void requestsOffTeleportAtOnce() throws Exception {
		editAndReload("config.yml", "UseRequestTeleports: true", "UseRequestTeleports: false");
		// With requests off, bob goes straight to alex's spot at 9 64 9, and alex is told.
		assertEquals("bob teleported to Location{world=world,x=9.0,y=64.0,z=9.0,yaw=0.0,pitch=0.0}\n[bob] " + P + "§aTeleported to player §9alex§a!\n[alex] " + P
				+ "§aPlayer §9bob §ateleported himself to your location!\n", run("bob /utp alex"));
	}

	@Test
	void acceptMovesTheRequesterToTheAcceptingPlayer() {
		run("alex /utp bob");
		// The requester, alex, is moved to bob's position.
		assertEquals("[alex] " + P + "§9bob §aaccepted your teleport-request!\n[bob] " + P + "§aYou accepted §9alex's §ateleport-request!\nalex teleported to "
				+ position("bob") + "\n", run("bob /utp accept"));
		// Ticking 600 after the accept, then requesting again, checks that the new request gets a
		// full 1200 ticks and that nothing from the accepted one expires early.
		tick(600);
		run("alex /utp bob");
		assertEquals("", tick(1199));
		assertEquals("[alex] " + P + "§9bob §cdidn't accept your request in time!\n", tick(1));
		assertEquals("[bob] " + P + "§cThere's no request to accept!\n", run("bob /utp accept"));
	}

	@Test
	void requestEndsInTimeWhenTheTargetHasLeft() {
		// The target leaves, yet the request still expires with its message after 1200 ticks, and
		// alex can send a new one.
		run("alex /utp bob", "quit bob");
		assertEquals("[alex] " + P + "§9bob §cdidn't accept your request in time!\n", tick(1200));
		assertTrue(run("join carol", "alex /utp carol").contains("Sent teleport-request"));
	}

	@Test
	void declineTellsTheRequesterAndDropsTheRequest() {
		run("alex /utp bob");
		assertEquals("[alex] " + P + "§9bob §cdeclined your teleport-request!\n[bob] " + P + "§cYou declined §9alex's §cteleport-request!\n",
				run("bob /utp decline"));
		// After a decline no timeout message follows.
		assertEquals("", tick(1200));
		assertEquals("[bob] " + P + "§cThere's no request to decline!\n", run("bob /utp decline"));
		assertTrue(run("alex /utp bob").contains("Sent teleport-request"));
	}

	@Test
	void sendOnePlayerToAnother() {
		run("join carol");
		// bob sends carol to alex, and all three players get their own message.
		assertEquals("carol teleported to " + position("alex") + "\n[bob] " + P + "§aYou teleported §9carol §ato §9alex§a!\n[carol] " + P
				+ "§aYou have been teleported to §9alex§a!\n[alex] " + P + "§9carol §ahas been teleported to your location!\n", run("bob /utp carol alex"));
		// carol has ut.help and utp.tp, yet sending others and accepting are both refused.
		run("perm carol ut.help", "perm carol utp.tp");
		assertEquals("[carol] " + NOPERM + "\n", run("carol /utp bob alex"));
		assertEquals("[carol] " + NOPERM + "\n", run("carol /utp accept"));
	}
}
