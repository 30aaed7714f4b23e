/*
 * Sets the game up on the first startApp and then runs its loop on a thread of its own. Setup
 * builds a full-screen canvas, puts the graphics, the screen size and the shared services into
 * Game's static fields, loads the fonts, texts and saved progress, and shows screens[1]. About
 * every 40 ms the loop merges the arrow and fire states polled from the canvas with the key bits
 * that keyPressed collected, hands them to the screen manager and flushes the canvas. pauseApp and
 * hideNotify pause the screen manager, and destroyApp stops the loop and saves progress.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.midlet.MIDlet;

// The start class: creates the game's parts, joins them, and runs the game loop.
public final class CCMIDlet extends MIDlet implements Runnable {

	public GameCanvas canvas;
	private boolean running;

	// the game's key bits of keys held, and of keys pressed since the last frame
	private int heldKeys;
	/**
	 * A bit stays set here until the loop reads it, so a tap that is pressed and released between
	 * two frames still reaches the screen once.
	 */
	private int pressedKeys;

	/**
	 * Key events are not suppressed (super(false)), so keyPressed and keyReleased are called for
	 * keys that getKeyStates does not report.
	 */
	private final class PhoneCanvas extends GameCanvas {
		PhoneCanvas() {
			super(false);
			setFullScreenMode(true);
		}

		public Graphics getGraphics() {
			return super.getGraphics();
		}

		protected void keyPressed(int key) {
			// run reads and clears pressedKeys under the same lock, so a press cannot land between
			// that read and the clear and be lost.
			synchronized (CCMIDlet.this) {
				heldKeys |= keyBit(key);
				pressedKeys |= keyBit(key);
			}
		}

		protected void keyReleased(int key) {
			// Only the held bit is cleared, and pressedKeys keeps the press until the next frame
			// reads it.
			heldKeys &= ~keyBit(key);
		}

		protected void hideNotify() {
			if (Game.screenManager != null)
				Game.screenManager.pause();
		}
	}

	// MicroEmulator reports arrows and fire through getKeyStates, but not digits or soft keys
	private static int keyBit(int key) {
		// Any code not listed maps to 0 and so adds no bit.
		switch (key) {
		case -6: return 16384;
		case -7: return 8192;
		case -8: return 0x800;
		case Canvas.KEY_NUM0: return 131072;
		case Canvas.KEY_NUM1: return 32768;
		case Canvas.KEY_NUM2: return 2;
		case Canvas.KEY_NUM3: return 65536;
		case Canvas.KEY_NUM4: return 4;
		case Canvas.KEY_NUM5: return 256;
		case Canvas.KEY_NUM6: return 32;
		case Canvas.KEY_NUM7: return 512;
		case Canvas.KEY_NUM8: return 64;
		case Canvas.KEY_NUM9: return 1024;
		}
		return 0;
	}

	protected void startApp() {
		// startApp is called again when the application resumes, and this guard keeps the setup to
		// the first call.
		if (canvas != null)
			return;
		PhoneCanvas phone = new PhoneCanvas();
		canvas = phone;
		Display.getDisplay(this).setCurrent(canvas);
		Game.midlet = this;
		Game.graphics = phone.getGraphics();
		Game.screenWidth = canvas.getWidth();
		Game.screenHeight = canvas.getHeight();
		ImageScaler.setScreenSize(Game.screenWidth, Game.screenHeight);
		AlignedDraw.setTarget(Game.graphics, Game.screenWidth, Game.screenHeight);
		TextManager.setGraphics(Game.graphics);
		// fonts: 0 normal, 1 highlighted, 2 disabled
		TextManager.addFont("/content/interface/font.png");
		TextManager.addFont("/content/interface/font.png");
		TextManager.addFont("/content/interface/font.png");
		TextManager.setFontColor(0xFFFFFF, 0);
		TextManager.setFontColor(0xFFDD00, 1);
		TextManager.setFontColor(0x7A8A99, 2);
		Game.barSize = TextManager.getFontHeight(0);
		Game.renderTarget = RenderTarget.createDefault();
		Game.graphics3D = Graphics3D.getInstance();
		Game.renderQueue = new RenderQueue();
		Game.loadProgress();
		Game.texts = new LanguageLoader();
		Game.texts.loadLanguage(Game.language);
		// Each orientation step shifts the mask by 4 bits, so orientation 0 gives 0xF00F and
		// orientation 1 gives 0xF00F0.
		AlignedDraw.setAlignment(0xF00F << (4 * Game.orientation));
		Game.music = new MidiPlayer();
		Car.display = Display.getDisplay(this);
		Car.vibrateEnabled = Game.vibrationEnabled;
		PagedTextBox.moreIcon = ImageScaler.loadReversedImage("/content/interface/more_b.png");
		// The order is relied on elsewhere as Game.screens[n]: 0 is the race, 1 the splash and 2
		// the main menu.
		Game.screens = new GameScreen[] { new RaceScreen(), new SplashScreen(), new MainMenuScreen() };
		Game.screenManager = new ScreenManager(this, canvas, Game.screenWidth, Game.screenHeight, Game.graphics, Game.texts);
		Game.screenManager.setScreen(Game.screens[1]);
		running = true;
		new Thread(this).start();
	}

	public void run() {
		while (running) {
			long frameStart = System.currentTimeMillis();
			// Only the arrow and fire bits are taken from polling, and every other bit comes from
			// keyBit.
			int keys = canvas.getKeyStates() & (GameCanvas.UP_PRESSED | GameCanvas.LEFT_PRESSED | GameCanvas.RIGHT_PRESSED | GameCanvas.DOWN_PRESSED | GameCanvas.FIRE_PRESSED);
			synchronized (this) {
				keys |= heldKeys | pressedKeys;
				pressedKeys = 0;
			}
			ScreenManager manager = Game.screenManager;
			// the pause overlay's play key brings the screen back
			if (manager.paused && (keys & 8192) != 0)
				manager.resume();
			manager.handleKey(keys);
			// A quit during handleKey clears running through destroyApp, and then the canvas is
			// not flushed.
			if (running)
				canvas.flushGraphics();
			Game.frameCounter++;
			// The frame budget is 40 ms. A 32 ms frame sleeps 8 ms, and a 38 ms frame has 2 ms
			// left, which is raised to the 5 ms minimum.
			long rest = 40 - (System.currentTimeMillis() - frameStart);
			try {
				Thread.sleep(rest > 5 ? rest : 5);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void pauseApp() {
		if (Game.screenManager != null)
			Game.screenManager.pause();
	}

	protected void destroyApp(boolean unconditional) {
		// The loop ends after the frame that is under way.
		running = false;
		Game.saveProgress();
		Game.music.closeAll();
	}

	public void quit() {
		// Progress is saved and the music closed before the platform is told the application has
		// ended.
		destroyApp(true);
		notifyDestroyed();
	}
}
