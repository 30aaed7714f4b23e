/*
 * Drives a single running game through one player's session, with the tests run in name order, so
 * each starts on the page and with the settings the one before left behind. startTheGame brings up
 * the emulator; each step presses keys through Phone, then waits through awaitPage or
 * Phone.waitFor until the game, which runs on its own thread, shows the expected state, reading
 * private fields by reflection with Phone.field. The race test moves the car by placing it while
 * the game is hidden, and the last tests quit and restart the game to see what was saved and what
 * leaving does.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// One player's session, job by job, through the game running in MicroEmulator.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameSessionTest {

	/**
	 * Phone.start boots the emulator only on its first call, so this class shares the game with
	 * any test class that started it before.
	 */
	@BeforeClass
	public static void startTheGame() {
		Phone.start();
	}

	/**
	 * A page counts as shown only once the main-menu screen is current, its page is settled, the
	 * menu's index is the wanted page and inputDelay has dropped below zero, so the next key is
	 * not pressed while the menu still holds keys back.
	 */
	private static void awaitPage(final int page) {
		Phone.waitFor(() -> Game.screenManager.currentScreen == Game.screens[2] && Phone.settled()
				&& Phone.mainMenu().currentIndex == page && (Integer) Phone.field(Game.screens[2], "inputDelay") < 0, "page " + page);
	}

	/**
	 * A new game starts with the music off; FIRE on the splash turns it on, but the player exists
	 * only once the splash is left, so it is still null before RIGHT_SOFT.
	 */
	@Test
	public void a01_splashFlipsTheSoundAndItsPlayKeyOpensTheMainMenu() {
		assertTrue(Game.screens[1] instanceof SplashScreen);
		assertFalse(Game.musicEnabled);
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> Game.musicEnabled, "the splash to turn the music on");
		// the music starts as the splash is left
		assertNull(Game.music.player);
		Phone.press(Phone.RIGHT_SOFT);
		// the first start opens on the language list
		awaitPage(9);
		assertEquals(Player.STARTED, Game.music.player.getState());
		// By the time the menu shows, the level terrain has been loaded.
		assertNotNull(Level.terrain);
	}

	@Test
	public void a02_theLanguageChangesEveryText() {
		// The language list opens with ENGLISH highlighted; DEUTSCH, one entry down, is language
		// 0, so a list position is not the language index.
		assertEquals("ENGLISH", Phone.highlighted());
		Phone.press(Phone.DOWN);
		assertEquals("DEUTSCH", Phone.highlighted());
		Phone.press(Phone.FIRE);
		awaitPage(0);
		assertEquals(0, Game.language);
		// Choosing a language clears the first-start flag, and every text, the option names
		// included, is now read in German.
		assertFalse(Game.languagePending);
		assertEquals("SPIELEN", Phone.highlighted());
		assertEquals("Optionen", Game.texts.getString(2));
	}

	@Test
	public void a03_theHighlightMovesAndPassesLockedLevels() {
		// From SPIELEN the highlight moves down to the portal entry and back.
		Phone.press(Phone.DOWN);
		assertEquals("SPIELEPORTAL", Phone.highlighted());
		Phone.press(Phone.UP);
		assertEquals("SPIELEN", Phone.highlighted());
		Phone.press(Phone.RIGHT_SOFT);
		awaitPage(1);
		String first = Phone.highlighted();
		// With no level finished yet, the entries below the first cannot take the highlight, so
		// DOWN leaves it on the first level.
		Phone.press(Phone.DOWN);
		assertEquals(first, Phone.highlighted());
		Phone.press(Phone.LEFT_SOFT);
		awaitPage(0);
	}

	@Test
	public void a04_optionsToggleVibrationAndMusic() {
		// Each option is checked by waiting on both the setting and its effect, as the game
		// applies it after the page's transition; turning vibration off clears the car's flag too.
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
		assertEquals("OPTIONEN", Phone.highlighted());
		Phone.press(Phone.FIRE);
		awaitPage(2);
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
		assertEquals("VIBRATION AN", Phone.highlighted());
		// The vibration stays off for the rest of the session; a11 expects it off again when read
		// back from the saved record.
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> !Game.vibrationEnabled && !Car.vibrateEnabled, "the vibration to turn off");
		awaitPage(2);
		Phone.press(Phone.DOWN);
		assertEquals("MUSIK AN", Phone.highlighted());
		Phone.press(Phone.FIRE);
		// Off means the player has left the STARTED state; the next DOWN and FIRE turn the music
		// on again.
		Phone.waitFor(() -> !Game.musicEnabled && Game.music.player.getState() != Player.STARTED, "the music to stop");
		awaitPage(2);
		Phone.press(Phone.DOWN, Phone.FIRE);
		Phone.waitFor(() -> Game.musicEnabled && Game.music.player.getState() == Player.STARTED, "the music to play");
		awaitPage(2);
	}

	@Test
	public void a05_theLanguageListOfTheOptions() {
		// FIRE on the list that opens takes ENGLISH, its first entry, which is language 1, and
		// back on the options the highlight rests on DISPLAY.
		Phone.press(Phone.DOWN, Phone.DOWN);
		assertEquals("SPRACHE", Phone.highlighted());
		Phone.press(Phone.FIRE);
		awaitPage(9);
		Phone.press(Phone.FIRE);
		awaitPage(2);
		assertEquals(1, Game.language);
		assertEquals("DISPLAY", Phone.highlighted());
		Phone.press(Phone.LEFT_SOFT);
		awaitPage(0);
		// FIRE on the main page opens the level list, whose first level now reads HARBOUR in
		// English.
		Phone.press(Phone.FIRE);
		awaitPage(1);
		assertEquals("HARBOUR", Phone.highlighted());
		Phone.press(Phone.LEFT_SOFT);
		awaitPage(0);
		// The options entry, three down the main page, leads back to page 2, where a06 opens the
		// display page from.
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		awaitPage(2);
	}

	@Test
	public void a06_theOrientationTurnsTheMenuAndTheKeys() {
		// The highlighted DISPLAY entry opens the orientation list on page 10.
		Phone.press(Phone.FIRE);
		awaitPage(10);
		assertEquals("UPRIGHT", Phone.highlighted());
		Phone.press(Phone.DOWN);
		assertEquals("TURNED LEFT", Phone.highlighted());
		Phone.press(Phone.FIRE);
		awaitPage(2);
		// The orientation is copied into the game, the menu and the display settings, and the
		// arrow keys are remapped.
		assertEquals(1, Game.orientation);
		assertEquals(1, Menu.orientation);
		assertEquals(1, DisplaySettings.orientation);
		// turned left, the arrow to the right is up
		assertEquals(32, Game.keyUp);
		// With the screen turned left, RIGHT, which is up now, leaves DISPLAY highlighted, while
		// LEFT moves down to MUSIC ON.
		Phone.press(Phone.RIGHT);
		assertEquals("DISPLAY", Phone.highlighted());
		Phone.press(Phone.LEFT);
		assertEquals("MUSIC ON", Phone.highlighted());
		// Back on page 10, FIRE sets orientation 0 again and the arrow codes return to their
		// upright values.
		Phone.press(Phone.RIGHT, Phone.FIRE);
		awaitPage(10);
		Phone.press(Phone.FIRE);
		awaitPage(2);
		assertEquals(0, Game.orientation);
		assertEquals(2, Game.keyUp);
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
		// The help text is the element after the page's root; it holds more lines than fit on a
		// page, so it can scroll.
		PagedTextBox rules = (PagedTextBox) ((Element) Phone.field(Phone.currentPage(), "root")).next;
		assertTrue(((String[]) Phone.field(rules, "lines")).length > (Integer) Phone.field(rules, "linesPerPage"));
		// UP scrolls the text on, and DOWN brings it back to offset 0.
		Phone.press(Phone.UP);
		assertTrue((Integer) Phone.field(rules, "scrollOffset") > 0);
		Phone.press(Phone.DOWN);
		assertEquals(0, Phone.field(rules, "scrollOffset"));
		Phone.press(Phone.LEFT_SOFT);
		awaitPage(3);
		// TIPS opens page 6 and the entry after it page 5; each LEFT_SOFT steps back one page.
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
		// ABOUT is five entries down the main page; its page shows the version string held by the
		// main-menu screen.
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
		// hideGame calls pauseApp, which pauses both the screen manager and the main-menu screen.
		Phone.hideGame();
		assertTrue(Game.screenManager.paused);
		assertTrue(((MainMenuScreen) Game.screens[2]).paused);
		// While paused the DOWN press is not taken, so PLAY stays highlighted; RIGHT_SOFT is what
		// resumes.
		Phone.press(Phone.DOWN);
		assertEquals("PLAY", Phone.highlighted());
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(() -> !Game.screenManager.paused && !((MainMenuScreen) Game.screens[2]).paused, "the game to resume");
		// back from the pause, the menu takes no key for a moment
		awaitPage(0);
	}

	/**
	 * The race screen is the first of Game.screens.
	 */
	private static RaceScreen race() {
		return (RaceScreen) Game.screens[0];
	}

	/**
	 * A pose is a 3x3 matrix followed by x, y and z in entries 9, 10 and 11; the race checks x.
	 */
	private static float[] pose() {
		return Game.cars[0].getPose(new float[12]);
	}

	// moves the car while the game is hidden, as if it had driven there
	private static void driveTo(final int checkpoint) {
		Phone.hideGame();
		// Level.checkpoints holds x and z pairs, so checkpoint 2 reads entries 4 and 5; the car is
		// dropped 150 above it, heading 1024.
		Game.cars[0].place(Level.checkpoints[2 * checkpoint], 150, Level.checkpoints[2 * checkpoint + 1], 1024);
		// a brief press, which the frame after the pause does not see any more
		Phone.hold(Phone.RIGHT_SOFT, 10);
		final LapCounter laps = (LapCounter) Phone.field(race(), "lapCounter");
		// After the car passes checkpoint c the counter's step is c plus one, wrapping over three
		// checkpoints: driveTo(2) waits for step 0.
		Phone.waitFor(() -> (Integer) Phone.field(laps, "step") == (checkpoint + 1) % 3, "checkpoint " + checkpoint);
	}

	private static int ghostX() {
		// The ghost's x is read from the translation of its local transform.
		return ((SceneElement) Phone.field(race(), "ghost")).localTransform.getTranslationX();
	}

	@Test
	public void a10_aLevelOfTheListStartsTheRaceWhichCountsLapsAndFinishes() {
		// FIRE opens the level list and again starts its first level; the main menu's loading flag
		// is still set once the race is ready.
		Phone.press(Phone.FIRE);
		awaitPage(1);
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> Game.screenManager.currentScreen == race() && race().isReady(), "the race");
		assertEquals(Boolean.TRUE, Phone.field(Game.screens[2], "loading"));
		assertEquals(0, Game.selectedLevel);
		final float startX = pose()[9];
		// UP is held until the car has moved 300 along x from its start.
		Phone.holdUntil(Phone.UP, () -> pose()[9] > startX + 300, "the car to drive");
		// hidden, the race stops its clock
		Phone.hideGame();
		// The race time read while hidden must not change over five frames, and must grow once the
		// play key resumes the game.
		final long time = (Long) Phone.field(race(), "raceTime");
		Phone.frames(Game.frameCounter, 5);
		assertEquals(time, Phone.field(race(), "raceTime"));
		Phone.hold(Phone.RIGHT_SOFT, 10);
		Phone.waitFor(() -> (Long) Phone.field(race(), "raceTime") > time, "the clock to go on");
		LapCounter laps = (LapCounter) Phone.field(race(), "lapCounter");
		// The counter counts the lap under way, so it reads 1 before any checkpoint.
		assertEquals(1, laps.getCompleted());
		for (int lap = 1; lap <= laps.total; lap++) {
			// Each lap passes checkpoints 1, 2 and 0 in that order; passing 0 closes it.
			driveTo(1);
			driveTo(2);
			driveTo(0);
			// The count stops at total: with a total of 3 it reads 2, then 3, then 3 again after
			// the last lap.
			assertEquals(Math.min(lap + 1, laps.total), laps.getCompleted());
			if (lap == 1) {
				// from the second lap on, the ghost drives the fastest lap: off from the start, as the car did
				Phone.frames(Game.frameCounter, 2);
				final int x = ghostX();
				assertTrue(((SceneElement) Phone.field(race(), "ghost")).enabled);
				assertTrue(x >= startX - 1);
				Phone.waitFor(() -> ghostX() > x, "the ghost to drive on");
			}
		}
		// Once the last lap is done the race waits for a name; the finish has stored the race time
		// as the level's best and unlocked level 1.
		Phone.waitFor(() -> Phone.field(race(), "nameInput") != null, "the name entry");
		assertTrue(laps.isDone());
		assertEquals(Phone.field(race(), "raceTime"), Game.bestTimes[0]);
		assertEquals(1, Game.unlockedLevel);
		// the name entry starts once the keys are let go, and takes a key 180 ms after the last
		final T9Input name = (T9Input) Phone.field(race(), "nameInput");
		Phone.waitFor(() -> (Integer) Phone.field(name, "idleTime") > 180, "the name entry to take a key");
		// the name: 2 once is A, twice is B
		Phone.press('2');
		Phone.waitFor(() -> "A".equals(name.text), "the letter A");
		// the play key that brings the hidden race back does not confirm the name
		Phone.hideGame();
		Phone.press(Phone.RIGHT_SOFT);
		assertSame(race(), Game.screenManager.currentScreen);
		// Two presses of 2 give B, and RIGHT_SOFT confirms the name, which returns to the main
		// page.
		Phone.press('2', '2', Phone.RIGHT_SOFT);
		Phone.waitFor(() -> "AB".equals(Game.playerName), "the name AB");
		awaitPage(0);
		Phone.press(Phone.FIRE);
		awaitPage(1);
		Phone.press(Phone.DOWN);
		// The entry below the first level now takes the highlight, as level 1 is unlocked; it
		// shows text 6 in capitals.
		assertEquals(Game.texts.getString(6).toUpperCase(), Phone.highlighted());
		Phone.press(Phone.UP);
		// The first level's entry now shows its best time as TextFormat writes it.
		assertEquals(TextFormat.format(Game.bestTimes[0]), Phone.field(Phone.field(Phone.currentPage(), "current"), "label"));
		Phone.press(Phone.LEFT_SOFT);
		awaitPage(0);
	}

	@Test
	public void a11_progressIsSavedOnLeavingAndRestoredAtTheNextStart() {
		// The best time is kept to compare with what the restart loads.
		long best = Game.bestTimes[0];
		// LEFT_SOFT on the main page opens page 13, where EXIT GAME is the third entry.
		Phone.press(Phone.LEFT_SOFT);
		awaitPage(13);
		Phone.press(Phone.DOWN, Phone.DOWN);
		assertEquals("EXIT GAME", Phone.highlighted());
		Phone.press(Phone.FIRE);
		Phone.waitFor(Phone::quit, "the game to leave");
		// After quitting, each saved setting is changed in memory, so the asserts after the
		// restart pass only if the game reads them back from its record.
		Game.bestTimes[0] = 0;
		Game.unlockedLevel = 0;
		Game.language = 5;
		Game.vibrationEnabled = true;
		Game.playerName = "";
		Game.musicEnabled = false;
		// setOrientation also changes the key codes, so keyUp reading 2 after the restart shows
		// the orientation was restored too.
		Game.setOrientation((short) 2);
		Phone.restart();
		assertEquals(best, Game.bestTimes[0]);
		assertEquals(1, Game.unlockedLevel);
		// Language 1 is the one chosen in a05, and the texts are loaded again in it.
		assertEquals(1, Game.language);
		assertEquals("Play", Game.texts.getString(0));
		assertFalse(Game.vibrationEnabled);
		assertEquals("AB", Game.playerName);
		assertTrue(Game.musicEnabled);
		assertEquals(0, Game.orientation);
		assertEquals(2, Game.keyUp);
	}

	private static void toMainPage() {
		// A restart shows the splash, and RIGHT_SOFT leaves it for the main page; requested is
		// cleared so a later check sees only an address asked for afterwards.
		Phone.press(Phone.RIGHT_SOFT);
		awaitPage(0);
		Phone.requested = null;
	}

	@Test
	public void a12_theExitPromptsThirdEntryLeaves() {
		toMainPage();
		Phone.press(Phone.LEFT_SOFT);
		awaitPage(13);
		// QUIT is the first entry of page 13 and leaves at once.
		assertEquals("QUIT", Phone.highlighted());
		Phone.press(Phone.FIRE);
		Phone.waitFor(Phone::quit, "the game to leave");
		// Each test that quits restarts the game, so the next one finds it running.
		Phone.restart();
	}

	@Test
	public void a13_thePortalPageOpensItsAddressAndLeaves() {
		toMainPage();
		Phone.press(Phone.DOWN, Phone.FIRE);
		awaitPage(8);
		// RIGHT_SOFT on the portal page asks the phone to open an address, which the listener set
		// up in Phone.start stores in requested, and the game then leaves.
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(() -> Phone.quit() && Phone.requested != null, "the game to open the portal and leave");
		assertTrue(Phone.requested.indexOf("http://wap.portal.example/") >= 0);
		Phone.restart();
	}

	@Test
	public void a14_moreGamesOpensItsAddressAndLeaves() {
		toMainPage();
		// The entry two down the main page opens its address without a page of its own.
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		Phone.waitFor(() -> Phone.quit() && Phone.requested != null, "the game to open more games and leave");
		assertTrue(Phone.requested.indexOf("getmoregames") >= 0);
		Phone.restart();
	}

	@Test
	public void a15_atTheFirstStartTheLanguageListsBackKeyLeaves() {
		// languagePending is set while the game is hidden and the main-menu screen is set again,
		// so the resume shows the language list as at a first start, where the back key quits.
		Phone.hideGame();
		// as on a phone that holds no saved record yet
		Game.languagePending = true;
		Game.screenManager.setScreen(Game.screens[2]);
		Phone.press(Phone.RIGHT_SOFT);
		awaitPage(9);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor(Phone::quit, "the game to leave");
		Phone.restart();
	}
}
