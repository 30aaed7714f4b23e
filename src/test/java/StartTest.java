import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void splashThenMainMenuAfterThePlayKey() {
		Phone.start();
		assertTrue(Game.screens[1] instanceof SplashScreen);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitFor(() -> Game.screenManager.currentScreen == Game.screens[2] && Game.screens[2].isReady(), "the main menu");
		assertNotNull(Level.terrain);
	}
}
