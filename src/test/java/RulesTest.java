import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, in a JVM of their own, so that the record store starts empty. */
public class RulesTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	@Test
	public void highScoreStore() throws Exception {
		// An empty store reads 0 and then holds record 1.
		assertEquals(0, HighScoreStore.loadRecord());
		// Reading the empty store created record 1 holding 0.
		assertEquals(0, Phone.storedRecord());
		HighScoreStore.saveRecord(42);
		assertEquals(42, HighScoreStore.loadRecord());
		// A lower score at exit keeps the record.
		GameCanvas.score = 41;
		// destroyApp stores the score only when it beats the record.
		JavaBlocks.instance.destroyApp(true);
		assertEquals(42, Phone.storedRecord());
	}

	@Test
	public void formatTime() {
		// 30 frames a second, rounded down: 2129 frames is 70.97 s, shown as 1:10.
		int[] frames = {1800, 1500, 2129, 279, 0};
		String[] shown = {"1:00", "0:50", "1:10", "0:09", "0:00"};
		for (int i = 0; i < frames.length; i++) {
			GameCanvas.timeLeft = frames[i];
			assertEquals(shown[i], GameCanvas.formatTime());
		}
	}
}
