import java.lang.reflect.Field;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

// Runs the game in MicroEmulator, headless, in the tests' own class loader, and presses its keys as a player does.
final class Phone {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	interface Condition {
		boolean holds();
	}

	private static boolean started;
	// the last address the game asked the phone to open
	static String requested;

	/**
	 * Runs once per JVM, and is synchronized so that two test classes cannot launch the emulator
	 * twice. started is set only after the splash shows, so after a failed start the next call
	 * tries again.
	 */
	static synchronized void start() {
		if (!started) {
			Message.addListener(new MessageListener() {
				public void showMessage(int level, String title, String text, Throwable throwable) {
					// Every message the emulator shows lands here, and the last one wins.
					requested = text;
				}
			});
			// ImageScaler reads the images through java.lang.Class, as a phone does; on a desktop JVM that class
			// sees only its own module, so the tests hand it one of the game's classes
			ImageScaler.resourceClass = Game.class;
			// The listener and the resource class are set before the launch, so messages and
			// images from the start are already covered.
			Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", "target/speedspirit.jad", "CCMIDlet" });
			awaitSplash();
			started = true;
		}
	}

	// starts the game again, as the player does after leaving it
	static void restart() {
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		awaitSplash();
	}

	private static void awaitSplash() {
		waitFor(() -> MIDletBridge.getCurrentMIDlet() == Game.midlet && Game.screenManager != null
				&& Game.screenManager.currentScreen == Game.screens[1] && settled(), "the splash screen");
	}

	// the page that the splash or the main menu shows takes keys: no transition is under way, and its first frames
	// are over; the race takes keys at once
	static boolean settled() {
		GameScreen screen = Game.screenManager.currentScreen;
		if (screen == Game.screens[0])
			return true;
		// Every screen but the race must declare or inherit a field named menu, or field throws.
		Menu menu = (Menu) field(screen, "menu");
		if (menu == null || !screen.isReady())
			return false;
		MenuPage page = ((MenuPage[]) field(menu, "pages"))[menu.currentIndex];
		return !(Boolean) field(page, "pending") && !(Boolean) field(page, "cancelled") && !page.done
				&& (Integer) field(page, "timer") < 0;
	}

	static boolean quit() {
		return MIDletBridge.getCurrentMIDlet() != Game.midlet;
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static void hold(int key, long ms) {
		display().keyPressed(key);
		sleep(ms);
		display().keyReleased(key);
	}

	// holds the key until the condition holds
	static void holdUntil(int key, Condition condition, String what) {
		display().keyPressed(key);
		try {
			waitFor(condition, what);
		} finally {
			// The key is released even on a timeout, so it is not left down for later steps.
			display().keyReleased(key);
		}
	}

	// short presses, each followed by what the menus wait for before the next key: 200 ms and five frames
	static void press(int... keys) {
		for (int key : keys) {
			int frame = Game.frameCounter;
			hold(key, 80);
			sleep(250);
			// Eight frames and 250 ms leave a margin over the five frames and 200 ms. A key
			// pressed at frame 100 waits for frame 108.
			frames(frame, 8);
			waitFor(() -> quit() || settled(), "the menu to take keys");
		}
	}

	// waits until the game has drawn n frames since the given one, or has left
	static void frames(final int since, final int n) {
		waitFor(() -> Game.frameCounter >= since + n || quit(), n + " frames");
	}

	static void hideGame() {
		MIDletBridge.getMIDletAccess().pauseApp();
		// the frame under way has ended
		frames(Game.frameCounter, 2);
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
			// Gives up after 5 s, polling every 20 ms. A condition that already holds returns
			// without sleeping.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("waited in vain for " + what);
			sleep(20);
		}
	}

	static Object field(Object object, String name) {
		try {
			Class type = object.getClass();
			while (true) {
				try {
					Field field = type.getDeclaredField(name);
					field.setAccessible(true);
					return field.get(object);
				} catch (NoSuchFieldException e) {
					// Walks up the superclasses, so inherited private fields are found too.
					type = type.getSuperclass();
					if (type == null)
						throw e;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static Menu mainMenu() {
		return (Menu) field(Game.screens[2], "menu");
	}

	static MenuPage currentPage() {
		return ((MenuPage[]) field(mainMenu(), "pages"))[mainMenu().currentIndex];
	}

	// the text of the highlighted entry
	static String highlighted() {
		return (String) field(field(currentPage(), "current"), "text");
	}
}
