/*
 * Drives one running game through a fixed sequence of states, each test leaving the game where the
 * next one begins, so the tests cannot run alone or reordered. The game is started on a background
 * thread and then driven by feeding key events straight into the canvas's key listener and by
 * writing entity fields and the game's static fields directly. Every check polls through waitFor,
 * because the game loop changes state on its own thread. Entities are found by class or by the
 * sprite path a fish reports as its name, and sprites are compared by identity because the store
 * hands back one instance per path.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Plays one game, started the way main starts it, through the jobs in order: each test
 * leaves the game in the state the next one starts from.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameTest {
	/** The running game's canvas */
	private static Game game;
	/** The key listener the game registers on its canvas */
	private static KeyListener keys;
	/** The thread that runs the game loop */
	private static Thread loop;

	@BeforeAll
	static void startGame() {
		// A daemon thread does not keep the JVM alive once the tests finish.
		loop = new Thread(() -> Game.main(new String[0]));
		loop.setDaemon(true);
		loop.start();
		// 30 entities are the 12 + 10 + 6 fish of the first level plus the boat and the hook.
		waitFor(() -> frame() != null && entities().size() == 30);
		// The first component of the frame's content pane is taken to be the Game canvas.
		game = (Game) frame().getContentPane().getComponent(0);
		keys = game.getKeyListeners()[0];
	}

	@Test
	@Order(1)
	void startShowsTheWindowAndLoopsTheMusic() {
		assertEquals(1000, game.getWidth());
		assertEquals(1000, game.getHeight());
		Entity fish = fish("sprites/mackrelL.png").get(0);
		double x = fish.x;
		waitFor(() -> music() != null);
		Thread first = music();
		// The music counts as looping once its first clip thread has ended and another clip thread
		// is running.
		waitFor(() -> !first.isAlive() && music() != null);
		assertEquals(x, fish.x, "nothing moves on the start screen");
	}

	@Test
	@Order(2)
	void typedKeyStartsTheFirstLevel() {
		KeyEvent typed = new KeyEvent(game, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'a');
		HookEntity first = hook();
		keys.keyTyped(typed);
		// A new hook object and the full count of 30 show that the level has been rebuilt.
		waitFor(() -> hook() != first && entities().size() == 30);
		assertEquals(177, hook().getY());
		assertTrue(boatIs("sprites/boat.png"));
		assertEquals(12, fish("sprites/mackrelL.png").size());
		assertEquals(10, fish("sprites/troutL.png").size());
		assertEquals(6, fish("sprites/salmonL.png").size());
		assertTrue(fish("sprites/marlinL.png").isEmpty());
		Entity fish = fish("sprites/mackrelL.png").get(0);
		double x = fish.x;
		waitFor(() -> fish.x != x);
	}

	@Test
	@Order(3)
	void fishSwimAndTurnAtTheirBounds() {
		Entity left = null;
		Entity right = null;
		for (Entity fish : fish("sprites/mackrelL.png")) {
			// Keeps the last mackerel found moving each way, so it needs at least one mackerel
			// swimming left and one swimming right.
			if (fish.dx < 0) {
				left = fish;
			} else {
				right = fish;
			}
		}
		assertSame(sprite("sprites/mackrelL.png"), left.sprite);
		assertSame(sprite("sprites/mackrelR.png"), right.sprite);
		Entity l = left;
		Entity r = right;
		// Puts each fish past the edge it is heading toward, which should make it reverse and swap
		// sprites.
		l.x = -151;
		r.x = 1151;
		waitFor(() -> l.dx > 0 && r.dx < 0);
		assertSame(sprite("sprites/mackrelR.png"), l.sprite);
		assertSame(sprite("sprites/mackrelL.png"), r.sprite);
		assertTrue(l.y >= 250 && l.y < 525, "jumps to a height in its band");
		long start = System.currentTimeMillis();
		double x = l.x;
		sleep(500);
		// At 75 pixels a second, a 500 ms sleep should give about 37.5 pixels, with 10 pixels
		// allowed for frame timing.
		assertEquals(75 * (System.currentTimeMillis() - start) / 1000.0, l.x - x, 10, "75 pixels a second");
	}

	@Test
	@Order(4)
	void hookMovesAndStopsAtItsBounds() {
		HookEntity hook = hook();
		holdFor(KeyEvent.VK_UP, 300);
		double top = hook.y;
		holdFor(KeyEvent.VK_UP, 100);
		// Holding UP for another 100 ms must not move the hook, so the first value is already the
		// resting top.
		assertTrue(top > 150 && top < 177 && hook.y == top, "stops at the top"); // within a frame's step
		hook.y = 950;
		holdFor(KeyEvent.VK_DOWN, 300);
		double bottom = hook.y;
		holdFor(KeyEvent.VK_DOWN, 100);
		assertTrue(bottom > 970 && bottom < 1000 && hook.y == bottom, "stops at the bottom");
	}

	@Test
	@Order(5)
	void emptyHookTakesOnlySmallFish() {
		HookEntity hook = hook();
		hook.y = 205; // between the boat and the fish
		Entity trout = fish("sprites/troutL.png").get(0);
		moveOnto(trout, hook);
		// After 300 ms with an empty hook, the trout must still be in the list and the hook's
		// sprite unchanged.
		sleep(300);
		assertTrue(entities().contains(trout));
		assertSame(sprite("sprites/hook.png"), hook.sprite);
		// Moves the trout out of the hook's path so that only the mackerel can be taken next.
		trout.y = 600;
		catchFish(fish("sprites/mackrelL.png").get(0));
		assertSame(sprite("sprites/mackrelOn.png"), hook.sprite);
		assertEquals("sprites/mackrelSign.png", Game.fishCaught);
	}

	@Test
	@Order(6)
	void landingAtTheBoatValuesTheCatchAndReplacesIt() {
		hold(KeyEvent.VK_UP, () -> Game.baitOrSell);
		assertEquals(100, Game.value);
		assertEquals(12, fish("sprites/mackrelL.png").size());
		waitFor(() -> clips().count() <= 1); // the effects' clips close once played; the music's stays
	}

	@Test
	@Order(7)
	void sellingAddsTheValue() {
		hold(KeyEvent.VK_W, () -> !Game.baitOrSell);
		assertEquals(100, Game.money);
		assertSame(sprite("sprites/hook.png"), hook().sprite);
	}

	@Test
	@Order(8)
	void upgradeNeedsTheCostAndStopsAtTheLastLevel() {
		// 100 money is not enough, and the boat's speed must stay at 0.
		refusedUpgrade(300);
		Game.money = 3000;
		// An upgrade costing exactly 3000 leaves 0 money.
		hold(KeyEvent.VK_Q, () -> fish("sprites/coelecanthL.png").size() == 6); // added last
		assertTrue(boatIs("sprites/boat2.png"));
		assertEquals(0, Game.money);
		assertEquals(10, fish("sprites/anglerL.png").size());
		assertTrue(fish("sprites/marlinL.png").isEmpty());
		Game.money = 4999;
		// 4999 is one short of the 5000 cost of the next boat.
		refusedUpgrade(2500); // the fade in ends within two seconds
		Game.money = 5000;
		hold(KeyEvent.VK_Q, () -> fish("sprites/marlinL.png").size() == 1); // added last
		assertTrue(boatIs("sprites/boat3.png"));
		assertEquals(0, Game.money);
		Game.money = 5000;
		// Already at boat3, even the full 5000 is refused.
		refusedUpgrade(2500);
	}

	@Test
	@Order(9)
	void baitComesInThreeTiers() {
		// The catch values 300, 1000 and 2250 are each expected to give the next bait sprite.
		bait("sprites/doryL.png", 300, "sprites/bait1.png");
		bait("sprites/parrotL.png", 1000, "sprites/bait2.png");
		bait("sprites/mahiL.png", 2250, "sprites/bait3.png");
	}

	@Test
	@Order(10)
	void landingTheMarlinWins() {
		catchFish(fish("sprites/marlinL.png").get(0));
		hold(KeyEvent.VK_UP, () -> Game.win);
		assertTrue(Game.pause);
	}

	@Test
	@Order(11)
	void restartAfterWinGoesBackToLevelOne() {
		hold(KeyEvent.VK_R, () -> !Game.win);
		assertFalse(Game.pause);
		assertEquals(0, Game.money);
		assertTrue(boatIs("sprites/boat.png"));
		assertEquals(12, fish("sprites/mackrelL.png").size());
		for (int i = 0; i < 1000; i++) { // win and restart again and again while the loop runs
			Game.win = true;
			hold(KeyEvent.VK_R, () -> true);
			sleep(1);
		}
		// The last R may still be waiting in the loop, so this waits until the win flag is
		// cleared.
		waitFor(() -> !Game.win);
		assertTrue(loop.isAlive(), "the game loop survives restarts");
	}

	@Test
	@Order(12)
	void pauseStopsEverything() {
		Entity fish = fish("sprites/mackrelL.png").get(0);
		hold(KeyEvent.VK_P, () -> Game.pause);
		sleep(100);
		double x = fish.x;
		sleep(300);
		assertEquals(x, fish.x);
		hold(KeyEvent.VK_P, () -> !Game.pause);
		waitFor(() -> fish.x != x);
	}

	@Test
	@Order(13)
	void updateLogicTurnsTheFish() {
		Map<Entity, Double> speeds = new HashMap<Entity, Double>();
		for (Entity e : entities()) {
			// Only fish well inside the screen are sampled, so a turn at a bound cannot flip dx a
			// second time.
			if (e instanceof FishEntity && e.x > 0 && e.x < 1000) { // far from the bounds
				speeds.put(e, e.dx);
			}
		}
		// Called from the test thread; each sampled fish is then expected to have its speed
		// negated and, if it was moving left, to show the R sprite in place of the L sprite.
		game.updateLogic();
		waitFor(() -> speeds.entrySet().stream().allMatch(s -> s.getKey().dx == -s.getValue()
				&& s.getKey().sprite == sprite(s.getValue() < 0 ? s.getKey().getName().replace("L", "R") : s.getKey().getName())));
	}

	/** Press a key, wait for its result, then release it */
	private static void hold(int code, BooleanSupplier done) {
		// The event goes straight to the listener and does not pass through the AWT event queue.
		keys.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
		waitFor(done);
		keys.keyReleased(new KeyEvent(game, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	/** Hold a key for a while */
	private static void holdFor(int code, long millis) {
		long end = System.currentTimeMillis() + millis;
		// Releases the key only after the deadline has passed, so the key is held at least millis.
		hold(code, () -> System.currentTimeMillis() > end);
	}

	/** Hold Q for a while and check that the boat stays and the money is kept */
	private static void refusedUpgrade(long millis) {
		int money = Game.money;
		holdFor(KeyEvent.VK_Q, millis);
		assertEquals(money, Game.money);
		// A boat speed of 0 shows that no upgrade started.
		assertEquals(0, boat().dx);
	}

	/** Catch a fish on the hook parked under the boat, land it and turn it into bait */
	private static void bait(String fish, int value, String bait) {
		catchFish(fish(fish).get(0));
		hold(KeyEvent.VK_UP, () -> Game.baitOrSell);
		assertEquals(value, Game.value);
		// E turns the landed catch into bait.
		hold(KeyEvent.VK_E, () -> !Game.baitOrSell);
		assertSame(sprite(bait), hook().sprite);
	}

	/** Park the hook under the boat and move a fish onto it until the hook takes it */
	private static void catchFish(Entity fish) {
		HookEntity hook = hook();
		// 205 puts the hook below the boat, clear of it, so a fish moved there is caught at once.
		hook.y = 205;
		moveOnto(fish, hook);
		waitFor(() -> !entities().contains(fish));
	}

	private static void moveOnto(Entity fish, Entity hook) {
		// 20 pixels to the left, so the two sprites overlap.
		fish.x = hook.x - 20;
		fish.y = hook.y;
	}

	private static JFrame frame() {
		for (Frame f : Frame.getFrames()) {
			// The window is found by its title among every frame the JVM has open.
			if ("Marlin Quest".equals(f.getTitle())) {
				return (JFrame) f;
			}
		}
		return null;
	}

	/** The clip thread that plays the music, if one is open */
	private static Thread music() {
		return clips().findFirst().orElse(null);
	}

	/** The threads of the open clips, one a clip */
	private static Stream<Thread> clips() {
		// Each live thread named "Direct Clip" is counted as one open clip.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Direct Clip") && t.isAlive());
	}

	@SuppressWarnings("unchecked")
	private static List<Entity> entities() {
		// Copies the game's shared list so that filtering never changes it, and drops any null
		// slots.
		List<Entity> list = new ArrayList<Entity>(Game.entities);
		list.removeIf(e -> e == null);
		return list;
	}

	private static List<Entity> fish(String ref) {
		List<Entity> list = entities();
		// Fish are matched by the left-facing sprite path that getName returns.
		list.removeIf(e -> !ref.equals(e.getName()));
		return list;
	}

	private static HookEntity hook() {
		return (HookEntity) find(HookEntity.class);
	}

	private static Entity boat() {
		return find(BoatEntity.class);
	}

	private static Entity find(Class<?> type) {
		for (Entity e : entities()) {
			if (type.isInstance(e)) {
				return e;
			}
		}
		return null;
	}

	private static boolean boatIs(String ref) {
		return boat().sprite == sprite(ref);
	}

	private static Sprite sprite(String ref) {
		return SpriteStore.get().getSprite(ref);
	}

	private static void waitFor(BooleanSupplier done) {
		// A condition gets 15 seconds, checked every 10 ms, before the test fails.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			sleep(10);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Rethrown unchecked so that the helpers and lambdas need no throws clause.
			throw new RuntimeException(e);
		}
	}
}
