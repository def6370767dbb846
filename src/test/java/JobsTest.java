/*
 * Drives JavaBlocks through MicroEmulator one feature at a time, each test taking up the screen
 * and state the one before left behind, so the tests run in name order and the numbers in their
 * names fix that order. One emulated phone is started for the class. Helpers read the current
 * screen, the game's block list and private fields by reflection. Waits poll with timeouts because
 * the game runs on its own thread. Tests set static game fields such as level, lives, score and
 * timeLeft directly to reach a case quickly, then restore them where later tests still need a
 * running game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * One test a job, in the order a player meets them, through the MIDlet as MicroEmulator runs it.
 * Key codes are the keypad's: joystick up -1, down -2, left -3, right -4, fire -5; digits ASCII.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

	@BeforeClass
	public static void start() throws Exception {
		// Phone.start returns at once if a canvas is already held, so the MIDlet is launched only
		// once in this JVM.
		Phone.start();
	}

	static GameScreen game() {
		// Callers use this only while the game screen is showing; on any other screen the cast
		// throws ClassCastException.
		return (GameScreen) GameCanvas.screen;
	}

	static Vector blocks() throws Exception {
		// The block list is a static field, so it is read with a null owner; the game's thread
		// changes it, so callers loop over toArray snapshots.
		return (Vector) Phone.field(GameScreen.class, "blocks").get(null);
	}

	/** The lowest block still falling above the line y: the next to cross it. */
	static Shot lowestFalling(int y) throws Exception {
		// A one-element array lets the lambda keep its pick across polls, replaced only by a lower
		// block; with falling blocks at y 40 and 90 and a line at 100, it returns the one at 90.
		Shot[] lowest = {null};
		Phone.waitFor("a falling block", 20, () -> {
			for (Object each : blocks().toArray()) {
				Shot block = (Shot) each;
				// Fired blocks are the ones the paddle has knocked, so only unfired ones still
				// fall; a larger y is lower on the screen.
				if (!block.fired && block.y < y && (lowest[0] == null || block.y > lowest[0].y)) lowest[0] = block;
			}
			return lowest[0] != null;
		});
		return lowest[0];
	}

	static void waitForMenuFade() throws Exception {
		// Menu keys are pressed only once this animation counter is back to 0.
		Phone.waitFor("the menu's fade", 5, () -> Phone.get(GameCanvas.screen, "animation") == 0);
	}

	@Test
	public void job01Logo() throws Exception {
		assertTrue(GameCanvas.screen instanceof LogoHintView);
		Phone.press(-5);
		Phone.waitFor("the menu", 5, () -> GameCanvas.screen instanceof MenuScreen);
	}

	@Test
	public void job02Menu() throws Exception {
		waitForMenuFade();
		Phone.press(-2);
		assertEquals(1, Phone.get(MenuScreen.class, "selected"));
		// Key 56 is the digit 8 and moves the selection down like the joystick; digit 2 followed
		// by up brings it back from 2 to 0.
		Phone.press(56);
		assertEquals(2, Phone.get(MenuScreen.class, "selected"));
		Phone.press(50);
		Phone.press(-1);
		assertEquals(0, Phone.get(MenuScreen.class, "selected"));
		int scroll = Phone.get(GameCanvas.screen, "scrollX");
		// The help line scrolls left, so a shrinking scrollX shows its animation is running.
		Phone.waitFor("the help line's scroll", 5, () -> Phone.get(GameCanvas.screen, "scrollX") < scroll);
	}

	@Test
	public void job03NewGame() throws Exception {
		Phone.press(-5);
		Phone.waitFor("the game", 5, () -> GameCanvas.screen instanceof GameScreen && Phone.is(game(), "inited"));
		assertEquals(1, GameCanvas.level);
		assertEquals(5, GameCanvas.lives);
		assertEquals(1, GameCanvas.magnets);
		assertEquals(0, GameCanvas.score);
		assertEquals("1:00", GameCanvas.formatTime());
		Phone.waitFor("play after the intro", 15, () -> Phone.is(game(), "playing"));
		// The bound Integer.MAX_VALUE accepts any unfired block, so this only waits until blocks
		// are falling.
		lowestFalling(Integer.MAX_VALUE);
	}

	@Test
	public void job04Paddle() throws Exception {
		int x = Phone.get(game(), "paddleX");
		// Digit 4 is held as left and only released after the paddle has moved, since a press
		// alone would be too short a move to see.
		Phone.canvas.keyPressed(52);
		Phone.waitFor("the paddle going left", 5, () -> Phone.get(game(), "paddleX") < x);
		Phone.canvas.keyReleased(52);
		int left = Phone.get(game(), "paddleX");
		Phone.canvas.keyPressed(-4);
		Phone.waitFor("the paddle going right", 5, () -> Phone.get(game(), "paddleX") > left);
		Phone.canvas.keyReleased(-4);

		// A block that falls past the bottom costs a life. At level 1 all fall alike, so the lowest
		// goes first.
		Shot missed = lowestFalling(Integer.MAX_VALUE);
		int lives = GameCanvas.lives;
		// Puts the paddle at the screen edge away from the block so it cannot catch it.
		Phone.set(game(), "paddleX", missed.x < Phone.canvas.getWidth() / 2 ? Phone.canvas.getWidth() : 0);
		Phone.waitFor("the block's fall", 20, () -> !blocks().contains(missed));
		assertFalse(missed.fired);
		Phone.waitFor("a life lost", 1, () -> GameCanvas.lives == lives - 1);

		// A block that meets the paddle is knocked sideways and, once off screen, scores level x
		// its fall speed. Any other block knocked meanwhile scores too, so each is counted as it goes.
		GameCanvas.level = 3;
		// The block must be more than 8 pixels above paddleY, so it still has room to fall onto
		// the paddle.
		Shot knocked = lowestFalling(Phone.get(game(), "paddleY") - 8);
		Vector flying = new Vector();
		int[] score = {GameCanvas.score};
		// Field.set only widens, so the value must already be an int to go into the int field.
		Phone.set(game(), "paddleX", (int) knocked.x);
		Phone.waitFor("the block knocked off and scored", 20, () -> {
			Vector blocks = blocks();
			for (Object each : blocks.toArray()) if (((Shot) each).fired && !flying.contains(each)) flying.addElement(each);
			for (Object each : flying.toArray()) {
				if (blocks.contains(each)) continue;
				flying.removeElement(each);
				// At level 3, a block with fallSpeed 2 that leaves the list adds 6.
				score[0] += GameCanvas.level * ((Shot) each).fallSpeed;
			}
			return !blocks.contains(knocked) && GameCanvas.score == score[0];
		});
		assertTrue(knocked.fired);
		// Back to a new game's pace and lives, so that no game over cuts the next jobs short.
		GameCanvas.level = 1;
		GameCanvas.lives = 5;
	}

	@Test
	public void job05Magnet() throws Exception {
		int magnets = GameCanvas.magnets;
		// Digit 1 spends a magnet and starts its pull.
		Phone.press(49);
		assertEquals(magnets - 1, GameCanvas.magnets);
		Phone.waitFor("the magnet's pull", 5, () -> Phone.get(game(), "magnetTimer") > 0
				&& Phone.get(game(), "magnetTimer") < 500);

		GameCanvas.magnets = 0;
		int pull = Phone.get(game(), "magnetTimer");
		Phone.press(49);
		assertEquals(0, GameCanvas.magnets);
		// With no magnets left, the press does not restart the pull, so the timer cannot have
		// grown.
		assertTrue(Phone.get(game(), "magnetTimer") <= pull);

		// A falling magnet that the paddle catches adds one.
		Phone.set(game(), "bonusX", Phone.get(game(), "paddleX"));
		// Places the bonus 20 pixels above the paddle, so it falls straight onto it.
		Phone.set(game(), "bonusY", Phone.get(game(), "paddleY") - 20);
		Phone.waitFor("the magnet caught", 5, () -> GameCanvas.magnets == 1);
	}

	@Test
	public void job06Pause() throws Exception {
		// Key 35 is '#', which toggles the pause.
		Phone.press(35);
		assertTrue(GameScreen.paused);
		Phone.waitFor("the pause label", 5, () -> Phone.get(game(), "pauseAnim") == 0);
		int clock = GameCanvas.timeLeft;
		// While paused, 15 frames of the star background must pass without the clock moving.
		Phone.frames(15);
		assertEquals(clock, GameCanvas.timeLeft);

		Phone.press(35);
		assertFalse(GameScreen.paused);
		Phone.waitFor("the clock running again", 5, () -> GameCanvas.timeLeft < clock);
	}

	@Test
	public void job07LevelEnd() throws Exception {
		// Level 2 makes the next level 3, which the time check below relies on.
		GameCanvas.level = 2;
		int paddle = Phone.get(game(), "paddleSize");
		// Thirty frames of time left lets the level end within the wait.
		GameCanvas.timeLeft = 30;
		Phone.waitFor("the level's end", 5, () -> Phone.is(game(), "levelComplete"));
		int lives = GameCanvas.lives;
		Phone.waitFor("the next level", 15, () -> GameCanvas.level == 3);
		assertEquals(lives + 1, GameCanvas.lives);
		assertEquals(paddle + 8, Phone.get(game(), "paddleSize"));
		// The new clock is 1500 + 300 × level, which is 2400 frames at level 3.
		assertEquals(1500 + 300 * 3, GameCanvas.timeLeft);
	}

	@Test
	public void job08GameOver() throws Exception {
		GameCanvas.score = 1234;
		// With no lives left, the game ends and returns to the menu.
		GameCanvas.lives = 0;
		Phone.waitFor("the menu", 10, () -> GameCanvas.screen instanceof MenuScreen);
		assertTrue(Phone.is(GameCanvas.screen, "showingRecord"));
		assertTrue(GameCanvas.score >= 1234);
		assertEquals(GameCanvas.score, Phone.storedRecord());
	}

	@Test
	public void job09Record() throws Exception {
		waitForMenuFade();
		Phone.press(-5);
		Phone.waitFor("the list", 5, () -> !Phone.is(GameCanvas.screen, "showingRecord"));
		waitForMenuFade();
		Phone.press(-2);
		Phone.press(-5);
		Phone.waitFor("the record view", 5, () -> Phone.is(GameCanvas.screen, "showingRecord"));
		assertEquals(Phone.storedRecord(), HighScoreStore.getHighScore());
		waitForMenuFade();
		Phone.press(-6);
		Phone.waitFor("the list", 5, () -> !Phone.is(GameCanvas.screen, "showingRecord"));
	}

	@Test
	public void job10Exit() throws Exception {
		// A score above the stored record means exiting must write a new one.
		GameCanvas.score = Phone.storedRecord() + 1000;
		waitForMenuFade();
		Phone.press(-2);
		assertEquals(2, Phone.get(MenuScreen.class, "selected"));
		Phone.press(-5);
		Phone.waitFor("the MIDlet's end", 5, () -> MIDletBridge.getCurrentMIDlet() != JavaBlocks.instance);
		assertEquals(GameCanvas.score, Phone.storedRecord());
	}
}
