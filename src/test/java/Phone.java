import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Runs the game once per test run in MicroEmulator, headless, and presses its keys as a player does.
final class Phone {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	interface Condition {
		boolean holds();
	}

	private static boolean started;

	static synchronized void start() {
		if (!started) {
			Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", "target/speedspirit.jad", "CCMIDlet" });
			waitFor(() -> Game.screenManager != null && Game.screenManager.currentScreen == Game.screens[1] && Game.screens[1].isReady(), "the splash screen");
			// the menus take no key in their first frames
			sleep(500);
			started = true;
		}
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static void hold(int key, long ms) {
		display().keyPressed(key);
		sleep(ms);
		display().keyReleased(key);
	}

	// a short press, then time for the menu to take it
	static void press(int... keys) {
		for (int key : keys) {
			hold(key, 80);
			sleep(450);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void waitFor(Condition condition, String what) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("waited in vain for " + what);
			sleep(20);
		}
	}
}
