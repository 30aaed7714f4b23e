/*
 * Holds the one active game screen, routes lifecycle and key events to it, and draws a pause
 * overlay while paused. setScreen deactivates the old screen before it activates the new one.
 * pause and resume are passed on to the current screen, and handleKey sends a key only to a screen
 * that is ready and not paused. The overlay is painted straight onto the canvas graphics and
 * flushed at once, so it shows without a game frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class ScreenManager {

	// screens
	private GameCanvas canvas;
	public GameScreen currentScreen = null;

	// midlet reference
	public CCMIDlet midlet;
	public boolean paused;

	// graphics
	private Graphics graphics;

	// button
	private Image buttonImage;

	// screen dimensions
	private int width;
	private int height;
	
	private LanguageLoader language;

	// constructor
	public ScreenManager(CCMIDlet midlet, GameCanvas canvas, int width, int height, Graphics graphics, LanguageLoader language) {
		// set midlet
		this.midlet = midlet;

		// dimensions
		this.width = width;
		this.height = height;

		// canvas
		this.canvas = canvas;
		paused = false;
		
		// graphics
		this.graphics = graphics;

		// button
		buttonImage = ImageScaler.loadReversedImage("/content/interface/soft_play_b.png");
		
		this.language = language;
	}

	// sets a screen as current
	public final void setScreen(GameScreen screen) {
		// The outgoing screen is deactivated before the field changes. Passing null leaves no
		// active screen, so later keys and pause calls reach nothing.
		if (currentScreen != null) {
			currentScreen.deactivate();
		}

		// change screen
		currentScreen = screen;

		// screen active
		if (currentScreen != null) {
			currentScreen.activate();
		}
	}

	// exit the game
	public final void exitGame() {
		midlet.quit();
	}

	// pause
	public final void pause() {
		if (!paused) {
			paused = true;

			// current screen pause
			if (currentScreen != null) {
				currentScreen.pause();
			}
		}
	}

	// resume
	public final void resume() {
		paused = false;

		// current screen resume
		if (currentScreen != null) {
			currentScreen.resume();
		}
	}

	// handles key event
	public final void handleKey(int key) {
		// While paused, every key repaints the overlay and is then dropped. Keys never clear the
		// flag; only resume() does.
		if (paused) {
			drawPauseOverlay();

			return;
		}

		// key input
		if (currentScreen != null) {
			if (currentScreen.isReady()) {
				currentScreen.onKey(key);
			} else {
				// A screen that is not ready gets activate() instead of the key, so that key is
				// used up re-activating it.
				currentScreen.activate();
			}
		}
	}

	// draws the pause overlay
	private void drawPauseOverlay() {
		// the play button's size
		int buttonHeight = buttonImage.getHeight();
		int buttonWidth = buttonImage.getWidth();

		// background rect
		graphics.setColor(0x000000);
		graphics.fillRect(0, 0, width, height);

		// background
		graphics.setColor(0x3C6986);
		graphics.fillRect(0, 0, width, height);

		// bars
		graphics.setColor(0x009EE0);
		// Each bar is one pixel taller than the button, with a one-pixel line just inside it. For
		// example, a 20-pixel button on a 320-pixel-high screen gives bars over y 0..20 and
		// 299..319, and lines at y 22 and 298.
		graphics.fillRect(0, height - buttonHeight - 1, width, buttonHeight + 1);
		graphics.fillRect(0, 0, width, buttonHeight + 1);
		graphics.setColor(0xB4B5D5);
		graphics.fillRect(0, height - buttonHeight - 2, width, 1);
		graphics.fillRect(0, buttonHeight + 2, width, 1);

		// go on string
		graphics.setColor(0xFFFFFF);
		switch (LanguageLoader.getLanguage()) {
		case 0:
			graphics.drawString("FORTSETZEN", width >> 1, (height * 2) / 3,
					Graphics.HCENTER | Graphics.TOP);
			break;
		case 1:
			graphics.drawString("RESUME", width >> 1, (height * 2) / 3,
					Graphics.HCENTER | Graphics.TOP);
			break;
		case 2:
			graphics.drawString("CONTINUER", width >> 1, (height * 2) / 3,
					Graphics.HCENTER | Graphics.TOP);
			break;
		case 3:
			graphics.drawString("CONTINUARE", width >> 1, (height * 2) / 3,
					Graphics.HCENTER | Graphics.TOP);
			break;
		case 4:
			graphics.drawString("CONTINUAR", width >> 1, (height * 2) / 3,
					Graphics.HCENTER | Graphics.TOP);
			break;
		case 5:
			graphics.drawString("RESUME", width >> 1, (height * 2) / 3,
					Graphics.HCENTER | Graphics.TOP);
			break;
		}

		graphics.drawImage(buttonImage, (width >> 1) - (buttonWidth >> 1), height - buttonHeight - 1, 0);

		canvas.flushGraphics();
	}
}
