import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.Assert;
import org.microemu.app.Headless;

/** Test helper: runs JavaBlocks in MicroEmulator inside this JVM, presses its keys and reads its state. */
final class Phone {

	/**
	 * Set once; the tests send key events straight to it.
	 */
	static GameCanvas canvas;

	/** Starts the MIDlet as the host does; the emulator runs one MIDlet a JVM. */
	static synchronized void start() throws Exception {
		// Both test classes call this. The emulator runs one MIDlet a JVM, so later calls return
		// here.
		if (canvas != null) return;
		// --usesystemclassloader makes the game's classes the same ones these tests load, so
		// statics such as GameCanvas.score are shared with the running game.
		Headless.main(new String[] {"--usesystemclassloader", "--quiet", "JavaBlocks"});
		waitFor("the game's canvas", 20, () -> JavaBlocks.instance != null
				&& Display.getDisplay(JavaBlocks.instance).getCurrent() instanceof GameCanvas);
		canvas = (GameCanvas) Display.getDisplay(JavaBlocks.instance).getCurrent();
	}

	static void press(int key) {
		// Pressed and released at once for a single step. To hold a key, call keyPressed and
		// keyReleased apart.
		canvas.keyPressed(key);
		canvas.keyReleased(key);
	}

	static void waitFor(String what, int seconds, Callable<Boolean> condition) throws Exception {
		// 1000L keeps the sum in long.
		long end = System.currentTimeMillis() + seconds * 1000L;
		// Polls every 5 ms. An exception from the condition ends the wait at once.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) Assert.fail("no " + what + " within " + seconds + " s");
			Thread.sleep(5);
		}
	}

	/** Waits until the emulator has painted about n frames, read off the fall of the highest star. */
	static void frames(int n) throws Exception {
		// Needs at least one star; the smallest posY is the highest.
		Object[] stars = GameScreen.stars.toArray();
		Particle top = (Particle) stars[0];
		for (int i = 1; i < stars.length; i++) {
			Particle star = (Particle) stars[i];
			if (star.posY < top.posY) top = star;
		}
		// speed is taken as hundredths of a pixel a frame: speed 50 over 15 frames is 7.5 pixels.
		float end = top.posY + n * top.speed / 100;
		Particle star = top;
		waitFor(n + " frames", 10, () -> star.posY >= end);
	}

	/** A field of the game's, private ones too; owner is the object, or the class for a static. */
	static int get(Object owner, String name) throws Exception {
		// Any numeric field; intValue truncates a float or a long.
		return ((Number) field(owner, name).get(owner)).intValue();
	}

	static boolean is(Object owner, String name) throws Exception {
		return field(owner, name).getBoolean(owner);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner, value);
	}

	static Field field(Object owner, String name) throws Exception {
		// getDeclaredField sees only the class's own fields, not inherited ones.
		Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/**
	 * The record as the RMS store "RECORD" holds it in record 1. The store is left open: the
	 * emulator hands out one store a name, and closing it would close the game's too.
	 */
	static int storedRecord() throws Exception {
		// With false the store must already exist, or openRecordStore throws.
		byte[] record = RecordStore.openRecordStore("RECORD", false).getRecord(1);
		// The score is held as a decimal string written by writeUTF.
		return Integer.parseInt(new DataInputStream(new ByteArrayInputStream(record)).readUTF());
	}
}
