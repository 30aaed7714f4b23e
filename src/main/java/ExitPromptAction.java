// The exit prompt's third entry: it leaves the game.
public final class ExitPromptAction implements Callback {
	public final void execute() {
		Game.screenManager.exitGame();
	}

	public final boolean isEnabled() {
		return true;
	}
}
