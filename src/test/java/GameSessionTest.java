import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// One player's session, job by job, through the game running in MicroEmulator.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameSessionTest {

	@BeforeClass
	public static void startTheGame() {
		Phone.start();
	}

	private static void awaitPage(final int page) {
		Phone.waitFor(() -> Game.screenManager.currentScreen == Game.screens[2] && Game.screens[2].isReady()
				&& Phone.mainMenu().currentIndex == page, "page " + page);
		Phone.sleep(300);
	}

	@Test
	public void a01_splashFlipsTheSoundAndItsPlayKeyOpensTheMainMenu() {
		assertTrue(Game.screens[1] instanceof SplashScreen);
		boolean music = Game.musicEnabled;
		Phone.press(Phone.FIRE);
		assertEquals(!music, Game.musicEnabled);
		Phone.press(Phone.FIRE);
		assertEquals(music, Game.musicEnabled);
		Phone.press(Phone.RIGHT_SOFT);
		// the first start opens on the language list
		awaitPage(9);
		assertNotNull(Level.terrain);
	}

	@Test
	public void a02_theLanguageChangesEveryText() {
		assertEquals("ENGLISH", Phone.highlighted());
		Phone.press(Phone.DOWN);
		assertEquals("DEUTSCH", Phone.highlighted());
		Phone.press(Phone.FIRE);
		awaitPage(0);
		assertEquals(0, Game.language);
		assertFalse(Game.languagePending);
		assertEquals("SPIELEN", Phone.highlighted());
		assertEquals("Optionen", Game.texts.getString(2));
	}

	@Test
	public void a03_theHighlightMovesAndPassesLockedLevels() {
		Phone.press(Phone.DOWN);
		assertEquals("SPIELEPORTAL", Phone.highlighted());
		Phone.press(Phone.UP);
		assertEquals("SPIELEN", Phone.highlighted());
		Phone.press(Phone.RIGHT_SOFT);
		awaitPage(1);
		String first = Phone.highlighted();
		Phone.press(Phone.DOWN);
		assertEquals(first, Phone.highlighted());
		Phone.press(Phone.LEFT_SOFT);
		awaitPage(0);
	}

	@Test
	public void a04_optionsToggleVibrationAndMusic() {
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
		assertEquals("OPTIONEN", Phone.highlighted());
		Phone.press(Phone.FIRE);
		awaitPage(2);
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
		assertEquals("VIBRATION AN", Phone.highlighted());
		Phone.press(Phone.FIRE);
		awaitPage(2);
		assertFalse(Game.vibrationEnabled);
		assertFalse(CameraController.vibrateEnabled);
		assertFalse(Game.musicEnabled);
		Phone.press(Phone.DOWN);
		assertEquals("MUSIK AUS", Phone.highlighted());
		Phone.press(Phone.FIRE);
		awaitPage(2);
		assertTrue(Game.musicEnabled);
		assertEquals(Player.STARTED, Game.music.player.getState());
		Phone.press(Phone.DOWN, Phone.FIRE);
		awaitPage(2);
		assertFalse(Game.musicEnabled);
		assertTrue(Game.music.player.getState() != Player.STARTED);
	}

	@Test
	public void a05_theLanguageListOfTheOptions() {
		Phone.press(Phone.DOWN, Phone.DOWN);
		assertEquals("SPRACHE", Phone.highlighted());
		Phone.press(Phone.FIRE);
		awaitPage(9);
		Phone.press(Phone.FIRE);
		awaitPage(2);
		assertEquals(1, Game.language);
		assertEquals("DISPLAY", Phone.highlighted());
	}

	@Test
	public void a06_theOrientationTurnsTheMenuAndTheKeys() {
		Phone.press(Phone.FIRE);
		awaitPage(10);
		assertEquals("UPRIGHT", Phone.highlighted());
		Phone.press(Phone.DOWN);
		assertEquals("TURNED LEFT", Phone.highlighted());
		Phone.press(Phone.FIRE);
		awaitPage(2);
		assertEquals(1, Game.levelIndex);
		assertEquals(1, EventListener.orientation);
		assertEquals(1, ShortStore.value);
		// turned left, the arrow to the right is up
		assertEquals(32, Game.brakeForce);
		Phone.press(Phone.RIGHT);
		assertEquals("DISPLAY", Phone.highlighted());
		Phone.press(Phone.LEFT);
		assertEquals("MUSIC OFF", Phone.highlighted());
		Phone.press(Phone.RIGHT, Phone.FIRE);
		awaitPage(10);
		Phone.press(Phone.FIRE);
		awaitPage(2);
		assertEquals(0, Game.levelIndex);
		assertEquals(2, Game.brakeForce);
	}

	@Test
	public void a07_helpPagesAndTheControlsOfTheOrientation() {
		Phone.press(Phone.LEFT_SOFT);
		awaitPage(0);
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
		assertEquals("HELP", Phone.highlighted());
		Phone.press(Phone.FIRE);
		awaitPage(3);
		assertEquals("HOW TO PLAY", Phone.highlighted());
		Phone.press(Phone.FIRE);
		awaitPage(4);
		PagedTextBox rules = (PagedTextBox) ((Element) Phone.field(Phone.currentPage(), "root")).next;
		assertTrue(((String[]) Phone.field(rules, "lines")).length > (Integer) Phone.field(rules, "linesPerPage"));
		Phone.press(Phone.UP);
		assertTrue((Integer) Phone.field(rules, "scrollOffset") > 0);
		Phone.press(Phone.DOWN);
		assertEquals(0, Phone.field(rules, "scrollOffset"));
		Phone.press(Phone.LEFT_SOFT);
		awaitPage(3);
		Phone.press(Phone.DOWN);
		assertEquals("TIPS", Phone.highlighted());
		Phone.press(Phone.FIRE);
		awaitPage(6);
		Phone.press(Phone.LEFT_SOFT);
		awaitPage(3);
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		awaitPage(5);
		Phone.press(Phone.LEFT_SOFT);
		awaitPage(3);
		Phone.press(Phone.LEFT_SOFT);
		awaitPage(0);
	}

	@Test
	public void a08_aboutShowsTheVersion() {
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
		assertEquals("ABOUT", Phone.highlighted());
		Phone.press(Phone.FIRE);
		awaitPage(7);
		assertEquals("1.0.0", Phone.field(Game.screens[2], "versionText"));
		Phone.press(Phone.LEFT_SOFT);
		awaitPage(0);
	}

	@Test
	public void a09_hidingTheGamePausesItUntilThePlayKey() {
		Phone.hideGame();
		assertTrue(Game.screenManager.paused);
		assertTrue(((MainMenuScreen) Game.screens[2]).paused);
		Phone.press(Phone.DOWN);
		assertEquals("PLAY", Phone.highlighted());
		Phone.press(Phone.RIGHT_SOFT);
		assertFalse(Game.screenManager.paused);
		assertFalse(((MainMenuScreen) Game.screens[2]).paused);
	}
}
