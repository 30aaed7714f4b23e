// A screen of the game that ScreenManager switches: the splash, the main menu and the race.
public abstract class GameScreen {
	public abstract void activate();

	public abstract void deactivate();

	public abstract boolean isReady();

	/**
	 * Takes the frame's game key bits; RaceScreen also does its frame's work here.
	 */
	public abstract void onKey(int keys);

	public abstract void pause();

	public abstract void resume();
}
