/*
 * Runs the game's main menu over a live 3D backdrop. activate loads the first level, places the
 * player model and a camera that is aimed at it, and builds a Menu of pages whose items change
 * settings, move between pages, start a level or exit the game. onKey is then called once per
 * tick: it measures elapsed time, debounces keys into menu actions, and redraws the scene and the
 * interface. The shared static Game state carries settings and level choices to the rest of the
 * game. pause and resume gate input and music, and deactivate drops the level and every reference.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class MainMenuScreen extends GameScreen {

    /**
     * Built anew on every activate and set to null by deactivate, so onKey and drawInterface rely
     * on activate having run first.
     */
    private Menu menu;
    /**
     * Countdown in milliseconds that onKey lowers by each tick's elapsed time; a key is accepted
     * only once it is below zero.
     */
    private int inputDelay;
    /**
     * Timestamp of the current onKey tick; renderScene also uses it as the phase of the camera
     * sway.
     */
    private long frameStartTime;
    private long previousFrameTime;
    /**
     * Milliseconds between the last two ticks, the amount taken off inputDelay.
     */
    private long frameTime;
    private Image logoImage;
    private Image loadingBarImage;
    /**
     * Set from outside this class; activate reads it to open page 8 and then clears it.
     */
    public static boolean returnToSettings;
    /**
     * Filled from the MIDlet-Version application property and drawn on page 7.
     */
    private static String versionText;
    private RenderContext camera;
    private SceneElement overlay;
    private ContainerNode cameraScene;
    private Behaviour follow;
    /**
     * Stays false while activate builds the scene, so onKey ignores input and isReady reports
     * false until setup ends.
     */
    private boolean active;
    /**
     * Once set by a fire press on the level list, drawInterface paints the loading bar over
     * everything else.
     */
    private boolean loading = false;
    /**
     * Set by pause and cleared by resume; while true, onKey only advances the timestamps.
     */
    public boolean paused = false;

	/**
	 * Rebuilds the whole screen from scratch, so it can run again after deactivate has released
	 * everything.
	 */
	public final void activate(){
		String arrowBackImageFile = "/content/interface/soft_back_b.png";
		String arrowForwardImageFile = "/content/interface/soft_play_b.png";
		active = false;
		versionText = Game.screenManager.midlet.getAppProperty("MIDlet-Version");
		loading = false;
		// Load failures are swallowed, which leaves the image null; loadingBarImage is checked for
		// null before each draw.
		try {
			logoImage = ImageScaler.loadScaledImage("/content/interface/CC_Logo.png");
			loadingBarImage = ImageScaler.loadReversedImage("/content/interface/loading_bar.png");
		}
		catch (Exception exception)
		{ }

		// The player is reset with control turned off, so it only serves as a display model for
		// the backdrop.
		Player.reset();
		Player.setControlEnabled(false);
		// The previous level is unloaded first so that level 1 can be loaded as the menu backdrop.
		Level.unload();
		Level.load("/content/level/1.wb1");
		camera = RenderContext.create(Game.screenWidth, Game.screenHeight, 796, 5, 8192);
		// The player is placed 30 units along x from the level start position, with y and z
		// unchanged.
		Player.current.setTranslation((int)Level.startPosition[0] - 30, (int)Level.startPosition[1], (int)Level.startPosition[2]);
		Player.current.setAngles(0, 2048, 0);
		// The camera is made to follow the player, offset behind and above it, and the
		// AimConstraint held by cameraScene keeps it pointed at the player model.
		camera.setTarget(Player.current);
		camera.translate(0, 150, -500);
		camera.setAngles(0, 2048, 0);
		cameraScene = new ContainerNode("cameraScene");
		cameraScene.addChild(camera);
		follow = new AimConstraint(Player.model, camera);
		cameraScene.addBehaviour(follow);
		// The render queue uses this camera for each renderScene call.
		Game.renderQueue.setCamera(camera);
		overlay = ModelLoader.load(101);
		menu = new Menu();
		MenuPage mainPage = new MenuPage();
		// The layout variables are reused: container and container1 are each rebuilt and refilled
		// for more than one page.
		MenuLayout container = null;
		MenuPage levelPage = new MenuPage();
		MenuLayout container1 = null;
		MenuPage optionsPage = new MenuPage();
		MenuLayout container2 = null;
		MenuPage helpPage = new MenuPage();
		MenuLayout container3 = null;
		MenuPage howToPlayPage = new MenuPage();
		MenuPage controlsPage = new MenuPage();
		MenuPage controlsTurnedLeftPage = new MenuPage();
		MenuPage controlsTurnedRightPage = new MenuPage();
		MenuPage tipsPage = new MenuPage();
		MenuPage aboutPage = new MenuPage();
		MenuPage portalPage = new MenuPage();
		MenuPage languagePage = new MenuPage();
		MenuPage exitPage = new MenuPage();
		MenuPage displayPage = new MenuPage();
		MenuPage secondLanguagePage = new MenuPage();
		// Every page has a back arrow at the bottom left and most have a forward arrow at the
		// bottom right; the back arrow on the main page opens page 13, the exit prompt.
		mainPage.add(new ImageSprite(Game.graphics, arrowBackImageFile, 0, Game.screenHeight-18, (short)0, new GoToPageAction(menu, 13)));
		mainPage.add(new ImageSprite(Game.graphics, arrowForwardImageFile, Game.screenWidth-16, Game.screenHeight-18, (short)2, null));
		container = new MenuLayout(25, ImageScaler.scaleHeight(15), Game.screenWidth, Game.screenHeight, Game.graphics);
		container.add(new StaticLabel(Game.texts, 4, Game.graphics, new GoToPageAction(menu, 13)));
		container.add(new StaticLabel(Game.texts, 22, Game.graphics, new GoToPageAction(menu, 7)));
		container.add(new StaticLabel(Game.texts, 3, Game.graphics, new GoToPageAction(menu, 3)));
		container.add(new StaticLabel(Game.texts, 2, Game.graphics, new GoToPageAction(menu, 2)));
		// This item first asks the platform to open an external page and then exits the game, even
		// when that request throws.
		container.add(new StaticLabel(Game.texts, 64, Game.graphics, new Callback() {

            public final void execute() {
            	try
            	{
            	     Game.midlet.platformRequest("http://wap.studio.example/getmoregames.php?game=coastcruiser");
            	}
            	catch(Exception e) {}
            	Game.screenManager.exitGame();
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container.add(new StaticLabel(Game.texts, 26, Game.graphics, new GoToPageAction(menu, 8)));
		container.add(new StaticLabel(Game.texts, 0, Game.graphics, new GoToPageAction(menu, 1)));
		mainPage.add(container);
		exitPage.add(new ImageSprite(Game.graphics, arrowBackImageFile, 0, Game.screenHeight-18, (short)0, new GoToPageAction(menu, 0)));
		exitPage.add(new ImageSprite(Game.graphics, arrowForwardImageFile, Game.screenWidth-16, Game.screenHeight-18, (short)2, null));
		container1 = new MenuLayout(25, ImageScaler.scaleHeight(15), Game.screenWidth, Game.screenHeight, Game.graphics);
		// Exit prompt: item 54 quits right away, item 55 returns to the main page, and item 56
		// runs ExitPromptAction.
		container1.add(new StaticLabel(Game.texts, 54, Game.graphics, new Callback() {

            public final void execute() {
            	Game.screenManager.exitGame();
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container1.add(new StaticLabel(Game.texts, 55, Game.graphics, new GoToPageAction(menu, 0)));
		container1.add(new StaticLabel(Game.texts, 56, Game.graphics, new ExitPromptAction()));
		exitPage.add(container1);
		levelPage.add(new ImageSprite(Game.graphics, arrowBackImageFile, 0, Game.screenHeight-18, (short)0, new GoToPageAction(menu, 0)));
		levelPage.add(new ImageSprite(Game.graphics, arrowForwardImageFile, Game.screenWidth-16, Game.screenHeight-18, (short)2, null));
		container2 = new MenuLayout(25, ImageScaler.scaleHeight(15), Game.screenWidth, Game.screenHeight, Game.graphics);
		// Level rows are added from index 5 down to 0, and each row shows Game.bestTimes at its
		// own index, so the row order and the times array must stay in step.
		container2.add(new TimeLabel(Game.texts, 10, TextFormat.format(Game.bestTimes[5]), ImageScaler.scaleHeight(15), Game.graphics, new Callback() {

			public final void execute() {
				// Store the chosen level and switch to Game.screens[0], which reads
				// Game.selectedLevel.
				Game.selectedLevel = index;
				Game.screenManager.setScreen(Game.screens[0]);
			}

			// Only levels up to the unlocked one can be chosen
			public final boolean isEnabled() {
				if (index <= Game.unlockedLevel) {
					return true;
				}
				return false;
			}
			// Set by the field initializer, so execute and isEnabled see the right index before
			// the label ever calls them.
			private int index = 5;
		}));
		container2.add(new TimeLabel(Game.texts, 9, TextFormat.format(Game.bestTimes[4]), ImageScaler.scaleHeight(15), Game.graphics, new Callback() {

			public final void execute() {
				Game.selectedLevel = index;
				Game.screenManager.setScreen(Game.screens[0]);
			}

			public final boolean isEnabled() {
				// Example: with Game.unlockedLevel at 2, rows 0, 1 and 2 are enabled and rows 3 to
				// 5 are not.
				if (index <= Game.unlockedLevel) {
					return true;
				}
				return false;
			}
			private int index = 4;
		}));
		container2.add(new TimeLabel(Game.texts, 8, TextFormat.format(Game.bestTimes[3]), ImageScaler.scaleHeight(15), Game.graphics, new Callback() {

			public final void execute() {
				Game.selectedLevel = index;
				Game.screenManager.setScreen(Game.screens[0]);
			}

			public final boolean isEnabled() {
				if (index <= Game.unlockedLevel) {
					return true;
				}
				return false;
			}
			private int index = 3;
		}));
		container2.add(new TimeLabel(Game.texts, 7, TextFormat.format(Game.bestTimes[2]), ImageScaler.scaleHeight(15), Game.graphics, new Callback() {

			public final void execute() {
				Game.selectedLevel = index;
				Game.screenManager.setScreen(Game.screens[0]);
			}

			public final boolean isEnabled() {
				if (index <= Game.unlockedLevel) {
					return true;
				}
				return false;
			}
			private int index = 2;
		}));
		container2.add(new TimeLabel(Game.texts, 6, TextFormat.format(Game.bestTimes[1]), ImageScaler.scaleHeight(15), Game.graphics, new Callback() {

			public final void execute() {
				Game.selectedLevel = index;
				Game.screenManager.setScreen(Game.screens[0]);
			}

			public final boolean isEnabled() {
				if (index <= Game.unlockedLevel) {
					return true;
				}
				return false;
			}
			private int index = 1;
		}));
		container2.add(new TimeLabel(Game.texts, 5, TextFormat.format(Game.bestTimes[0]), ImageScaler.scaleHeight(15), Game.graphics, new Callback() {

			public final void execute() {
				Game.selectedLevel = index;
				Game.screenManager.setScreen(Game.screens[0]);
			}

			public final boolean isEnabled() {
				if (index <= Game.unlockedLevel) {
					return true;
				}
				return false;
			}
			private int index = 0;
		}));
		levelPage.add(container2);
		optionsPage.add(new ImageSprite(Game.graphics, arrowBackImageFile, 0, Game.screenHeight-18, (short)0, new GoToPageAction(menu, 0)));
		optionsPage.add(new ImageSprite(Game.graphics, arrowForwardImageFile, Game.screenWidth-16, Game.screenHeight-18, (short)2, null));
		container3 = new MenuLayout(25, ImageScaler.scaleHeight(15), Game.screenWidth, Game.screenHeight, Game.graphics);
		// The two branches differ only in the order of the text ids given to Toggle, 14 then 15 or
		// the reverse, chosen by the setting's current value; either callback simply flips the
		// setting.
		if (Game.vibrationEnabled) {
			container3.add(new Toggle(Game.texts, 14, 15, Game.graphics, new Callback() {

	            public final void execute() {
	            	// Game.vibrationEnabled and Car.vibrateEnabled are flipped together so that
	            	// the two flags never disagree.
	            	if (Game.vibrationEnabled) {
	            		Game.vibrationEnabled = false;
	            		Car.vibrateEnabled = false;
	            		return;
	            	} else {
	            		Game.vibrationEnabled = true;
	            		Car.vibrateEnabled = true;
	            		return;
	            	}
	            }

	            public final boolean isEnabled() {
	                return true;
	            }
	        }));
		} else {
			container3.add(new Toggle(Game.texts, 15, 14, Game.graphics, new Callback() {

	            public final void execute() {
	            	if (Game.vibrationEnabled) {
	            		Game.vibrationEnabled = false;
	            		Car.vibrateEnabled = false;
	            		return;
	            	} else {
	            		Game.vibrationEnabled = true;
	            		Car.vibrateEnabled = true;
	            		return;
	            	}
	            }

	            public final boolean isEnabled() {
	                return true;
	            }
	        }));
		}
		container3.add(new StaticLabel(Game.texts, 13, Game.graphics, new GoToPageAction(menu, 9)));
		// Same pattern as vibration: the order of text ids 11 and 12 follows the current music
		// setting.
		if (Game.musicEnabled) {
			container3.add(new Toggle(Game.texts, 11, 12, Game.graphics, new Callback() {

	            public final void execute() {
	            	// Turning music off stops playback, and turning it on starts the menu track
	            	// from the beginning.
	            	if (Game.musicEnabled) {
	            		Game.musicEnabled = false;
	            		Game.music.stop();
	            		return;
	            	} else {
	            		Game.musicEnabled = true;
	            		Game.music.play("/content/sound/speed_spirit.mid");
	            		return;
	            	}
	            }

	            public final boolean isEnabled() {
	                return true;
	            }
	        }));
		} else {
			container3.add(new Toggle(Game.texts, 12, 11, Game.graphics, new Callback() {

	            public final void execute() {
	            	if (Game.musicEnabled) {
	            		Game.musicEnabled = false;
	            		Game.music.stop();
	            		return;
	            	} else {
	            		Game.musicEnabled = true;
	            		Game.music.play("/content/sound/speed_spirit.mid");
	            		return;
	            	}
	            }

	            public final boolean isEnabled() {
	                return true;
	            }
	        }));
		}
		container3.add(new StaticLabel(Game.texts, 48, Game.graphics, new GoToPageAction(menu, 10)));
		optionsPage.add(container3);
		helpPage.add(new ImageSprite(Game.graphics, arrowBackImageFile, 0, Game.screenHeight-18, (short)0, new GoToPageAction(menu, 0)));
		helpPage.add(new ImageSprite(Game.graphics, arrowForwardImageFile, Game.screenWidth-16, Game.screenHeight-18, (short)2, null));
		container = new MenuLayout(25, ImageScaler.scaleHeight(15), Game.screenWidth, Game.screenHeight, Game.graphics);
		// Help's first item picks a controls page by Game.orientation; an orientation other than
		// 0, 1 or 2 leaves the page unchanged.
		container.add(new StaticLabel(Game.texts, 18, Game.graphics, new Callback() {
            // Each screen orientation has its own page
            public final void execute() {
            	switch (Game.orientation) {
            	case 0:
            		menu.goToPage(5);
            		break;
            	case 1:
            		menu.goToPage(11);
            		break;
            	case 2:
            		menu.goToPage(12);
            		break;
            	}
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container.add(new StaticLabel(Game.texts, 20, Game.graphics, new GoToPageAction(menu, 6)));
		container.add(new StaticLabel(Game.texts, 16, Game.graphics, new GoToPageAction(menu, 4)));
		helpPage.add(container);
		howToPlayPage.add(new ImageSprite(Game.graphics, arrowBackImageFile, 0, Game.screenHeight-18, (short)0, new GoToPageAction(menu, 3)));
		// Each text page is a PagedTextBox over a single text id, using the same scaled metrics
		// and the same two colours that drawInterface uses for the bottom bar.
		howToPlayPage.add(new PagedTextBox(Game.graphics, Game.texts, 17, ImageScaler.scaleHeight(12), ImageScaler.scaleWidth(70), ImageScaler.scaleWidth(40), Game.screenWidth, Game.screenHeight, 40672, 524421));
		controlsPage.add(new ImageSprite(Game.graphics, arrowBackImageFile, 0, Game.screenHeight-18, (short)0, new GoToPageAction(menu, 3)));
		controlsPage.add(new PagedTextBox(Game.graphics, Game.texts, 19, ImageScaler.scaleHeight(12), ImageScaler.scaleWidth(70), ImageScaler.scaleWidth(40), Game.screenWidth, Game.screenHeight, 40672, 524421));
		controlsTurnedLeftPage.add(new ImageSprite(Game.graphics, arrowBackImageFile, 0, Game.screenHeight-18, (short)0, new GoToPageAction(menu, 3)));
		controlsTurnedLeftPage.add(new PagedTextBox(Game.graphics, Game.texts, 52, ImageScaler.scaleHeight(12), ImageScaler.scaleWidth(70), ImageScaler.scaleWidth(40), Game.screenWidth, Game.screenHeight, 40672, 524421));
		controlsTurnedRightPage.add(new ImageSprite(Game.graphics, arrowBackImageFile, 0, Game.screenHeight-18, (short)0, new GoToPageAction(menu, 3)));
		controlsTurnedRightPage.add(new PagedTextBox(Game.graphics, Game.texts, 53, ImageScaler.scaleHeight(12), ImageScaler.scaleWidth(70), ImageScaler.scaleWidth(40), Game.screenWidth, Game.screenHeight, 40672, 524421));
		tipsPage.add(new ImageSprite(Game.graphics, arrowBackImageFile, 0, Game.screenHeight-18, (short)0, new GoToPageAction(menu, 3)));
		tipsPage.add(new PagedTextBox(Game.graphics, Game.texts, 21, ImageScaler.scaleHeight(12), ImageScaler.scaleWidth(70), ImageScaler.scaleWidth(40), Game.screenWidth, Game.screenHeight, 40672, 524421));
		aboutPage.add(new ImageSprite(Game.graphics, arrowBackImageFile, 0, Game.screenHeight-18, (short)0, new GoToPageAction(menu, 0)));
		aboutPage.add(new PagedTextBox(Game.graphics, Game.texts, 23, ImageScaler.scaleHeight(12), ImageScaler.scaleWidth(70), ImageScaler.scaleWidth(40), Game.screenWidth, Game.screenHeight, 40672, 524421));
		portalPage.add(new ImageSprite(Game.graphics, arrowBackImageFile, 0, Game.screenHeight-18, (short)0, new GoToPageAction(menu, 0)));
		// Forward arrow on page 8: it opens an external page and then exits, but if
		// platformRequest throws, the callback returns before exiting and the menu stays open.
		portalPage.add(new ImageSprite(Game.graphics, arrowForwardImageFile, Game.screenWidth-16, Game.screenHeight-18, (short)2, new Callback() {
            public final void execute() {
                try {
                	Game.screenManager.midlet.platformRequest("http://wap.portal.example/redirect/speed_spirit-None-/");
        			Game.screenManager.exitGame();
                }
                catch (Exception e)
				{
                	return;
				}
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		portalPage.add(new PagedTextBox(Game.graphics, Game.texts, 27, ImageScaler.scaleHeight(12), ImageScaler.scaleWidth(70), ImageScaler.scaleWidth(40), Game.screenWidth, Game.screenHeight, 40672, 524421));
		languagePage.add(new ImageSprite(Game.graphics, arrowBackImageFile, 0, Game.screenHeight-18, (short)0, new GoToPageAction(menu, 2)));
		languagePage.add(new ImageSprite(Game.graphics, arrowForwardImageFile, Game.screenWidth-16, Game.screenHeight-18, (short)2, null));
		container1 = new MenuLayout(25, ImageScaler.scaleHeight(15), Game.screenWidth, Game.screenHeight, Game.graphics);
		// Language items show their names as literal text, not as a text id, so each name stays
		// readable whatever language is loaded. The indices in list order are 5, 4, 3, 2, 0, 1.
		container1.add(new StaticLabel("Türkçe", Game.graphics,new Callback() {
			public int index = 5;
			
            public final void execute() {
            	// The language is saved and the texts are reloaded before any navigation, so
            	// whatever page is drawn next already uses the new strings.
            	Game.language = index;
            	Game.texts.loadLanguage(index);
            	// When a language choice is pending and page 9 is showing, making a choice clears
            	// the flag and stays on the page; otherwise the callback returns to the options
            	// page.
            	if (Game.languagePending && menu.currentIndex == 9){
            		Game.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container1.add(new StaticLabel("Español", Game.graphics,new Callback() {
			public int index = 4;
			
            public final void execute() {
            	Game.language = index;
            	Game.texts.loadLanguage(index);
            	if (Game.languagePending && menu.currentIndex == 9){
            		Game.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container1.add(new StaticLabel("Italiano", Game.graphics,new Callback() {
			public int index = 3;
			
            public final void execute() {
            	Game.language = index;
            	Game.texts.loadLanguage(index);
            	if (Game.languagePending && menu.currentIndex == 9){
            		Game.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container1.add(new StaticLabel("Français", Game.graphics,new Callback() {
			public int index = 2;
			
            public final void execute() {
            	Game.language = index;
            	Game.texts.loadLanguage(index);
            	if (Game.languagePending && menu.currentIndex == 9){
            		Game.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container1.add(new StaticLabel("Deutsch", Game.graphics,new Callback() {
			public int index = 0;
			
            public final void execute() {
            	Game.language = index;
            	Game.texts.loadLanguage(index);
            	if (Game.languagePending && menu.currentIndex == 9){
            		Game.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container1.add(new StaticLabel("English", Game.graphics,new Callback() {
			public int index = 1;
			
            public final void execute() {
            	Game.language = index;
            	Game.texts.loadLanguage(index);
            	if (Game.languagePending && menu.currentIndex == 9){
            		Game.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		languagePage.add(container1);
		displayPage.add(new ImageSprite(Game.graphics, arrowBackImageFile, 0, Game.screenHeight-18, (short)0, new GoToPageAction(menu, 2)));
		displayPage.add(new ImageSprite(Game.graphics, arrowForwardImageFile, Game.screenWidth-16, Game.screenHeight-18, (short)2, null));
		container1 = new MenuLayout(25, ImageScaler.scaleHeight(15), Game.screenWidth, Game.screenHeight, Game.graphics);
		// Display items pass orientations 2, 1 and 0 in list order.
		container1.add(new StaticLabel(Game.texts, 50, Game.graphics, new Callback() {
			public short index = 2;
			
            public final void execute() {
            	// After setOrientation, the switch reads DisplaySettings.orientation rather than
            	// index, so it acts on whatever value setOrientation left there.
            	Game.setOrientation(index);
        		switch(DisplaySettings.orientation) {
        		case 0:
        			AlignedDraw.setAlignment(61455);
        			// Every orientation branch disables the camera and zeroes its translation
        			// after setting the alignment; only the alignment value differs.
        			camera.enabled = false;
        			camera.translate(0,0,0);
        			break;
        		case 1:
        			AlignedDraw.setAlignment(983280);
        			camera.enabled = false;
        			camera.translate(0,0,0);
        			break;
        		case 2:
        			AlignedDraw.setAlignment(15732480);
        			camera.enabled = false;
        			camera.translate(0,0,0);
        			break;
        		}
        		// After any display choice the menu goes back to the options page.
        		menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container1.add(new StaticLabel(Game.texts, 49, Game.graphics, new Callback() {
			public short index = 1;
			
            public final void execute() {
            	Game.setOrientation(index);
        		switch(DisplaySettings.orientation) {
        		case 0:
        			AlignedDraw.setAlignment(61455);
        			camera.enabled = false;
        			camera.translate(0,0,0);
        			break;
        		case 1:
        			AlignedDraw.setAlignment(983280);
        			camera.enabled = false;
        			camera.translate(0,0,0);
        			break;
        		case 2:
        			AlignedDraw.setAlignment(15732480);
        			camera.enabled = false;
        			camera.translate(0,0,0);
        			break;
        		}
        		menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container1.add(new StaticLabel(Game.texts, 51, Game.graphics, new Callback() {
			public short index = 0;
			
            public final void execute() {
            	Game.setOrientation(index);
        		switch(DisplaySettings.orientation) {
        		case 0:
        			AlignedDraw.setAlignment(61455);
        			camera.enabled = false;
        			camera.translate(0,0,0);
        			break;
        		case 1:
        			AlignedDraw.setAlignment(983280);
        			camera.enabled = false;
        			camera.translate(0,0,0);
        			break;
        		case 2:
        			AlignedDraw.setAlignment(15732480);
        			camera.enabled = false;
        			camera.translate(0,0,0);
        			break;
        		}
        		menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		displayPage.add(container1);
		// This second language list duplicates the one above with the same indices and the same
		// callbacks.
		container = new MenuLayout(25, ImageScaler.scaleHeight(15), Game.screenWidth, Game.screenHeight, Game.graphics);
		container.add(new StaticLabel("Türkçe", Game.graphics,new Callback() {
			public int index = 5;
			
            public final void execute() {
            	Game.language = index;
            	Game.texts.loadLanguage(index);
            	if (Game.languagePending && menu.currentIndex == 9){
            		Game.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container.add(new StaticLabel("Español", Game.graphics,new Callback() {
			public int index = 4;
			
            public final void execute() {
            	Game.language = index;
            	Game.texts.loadLanguage(index);
            	if (Game.languagePending && menu.currentIndex == 9){
            		Game.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container.add(new StaticLabel("Italiano", Game.graphics,new Callback() {
			public int index = 3;
			
            public final void execute() {
            	Game.language = index;
            	Game.texts.loadLanguage(index);
            	if (Game.languagePending && menu.currentIndex == 9){
            		Game.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container.add(new StaticLabel("Français", Game.graphics,new Callback() {
			public int index = 2;
			
            public final void execute() {
            	Game.language = index;
            	Game.texts.loadLanguage(index);
            	if (Game.languagePending && menu.currentIndex == 9){
            		Game.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container.add(new StaticLabel("Deutsch", Game.graphics,new Callback() {
			public int index = 0;
			
            public final void execute() {
            	Game.language = index;
            	Game.texts.loadLanguage(index);
            	if (Game.languagePending && menu.currentIndex == 9){
            		Game.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container.add(new StaticLabel("English", Game.graphics,new Callback() {
			public int index = 1;
			
            public final void execute() {
            	Game.language = index;
            	Game.texts.loadLanguage(index);
            	if (Game.languagePending && menu.currentIndex == 9){
            		Game.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		secondLanguagePage.add(container);
		// Page numbers used throughout this method follow this add order: 0 main, 1 levels, 2
		// options, 3 help, 4 to 6 help texts, 7 about, 8 portal, 9 language, 10 display, 11 and 12
		// turned controls, 13 exit. Inserting or reordering a page shifts every one of those
		// numbers.
		menu.addPage(mainPage);
		menu.addPage(levelPage);
		menu.addPage(optionsPage);
		menu.addPage(helpPage);
		menu.addPage(howToPlayPage);
		menu.addPage(controlsPage);
		menu.addPage(tipsPage);
		menu.addPage(aboutPage);
		menu.addPage(portalPage);
		menu.addPage(languagePage);
		menu.addPage(displayPage);
		menu.addPage(controlsTurnedLeftPage);
		menu.addPage(controlsTurnedRightPage);
		menu.addPage(exitPage);

		menu.start();
		// A pending language choice is checked second, so page 9 wins when both flags are set.
		if (returnToSettings)
			menu.setPage(8);
		if (Game.languagePending)
			menu.setPage(9);
		// Only returnToSettings is cleared here; Game.languagePending stays set until a language
		// item or the exit path handles it.
		returnToSettings = false;
		inputDelay = 0;
		// Both timestamps start equal, so the first onKey tick measures time from the end of
		// setup.
		previousFrameTime = frameStartTime = System.currentTimeMillis();
		active = true;		
	}

	public final boolean isReady() {
		return active;
	}

	/**
	 * The parameter is a bit mask of pressed keys, tested against the key constants below.
	 */
	public final void onKey(int i) {
		if (active) {
			previousFrameTime = frameStartTime;
			frameStartTime = System.currentTimeMillis();
			// Elapsed time is measured even while paused, so frameTime never carries the paused
			// span into the next active tick.
			frameTime = frameStartTime - previousFrameTime;
			// Example: with ticks 50 ms apart, the countdown after an accepted key goes 200, 150,
			// 100, 50, 0, -50, so the next key is accepted on the fifth tick, 250 ms later.
			inputDelay -= frameTime;
			if (paused) {
				previousFrameTime = frameStartTime;
				// While paused, no key is handled and nothing is drawn.
				return;
			}
			// The page is captured before any action runs, so the checks below use the page that
			// was showing when the key arrived.
			int screenState = menu.currentIndex;
			if (inputDelay < 0 && (i & Game.keyUp) != 0) {
				// Each accepted key resets the delay to 200, which blocks the later checks in the
				// same tick, so one tick handles at most one action.
				inputDelay = 200;
				menu.selectPrevious();
			}
			if (inputDelay < 0 && (i & Game.keyDown) != 0) {
				inputDelay = 200;
				menu.selectNext();
			}
			if (inputDelay < 0 && (i & GameCanvas.FIRE_PRESSED) != 0) {
				inputDelay = 200;
				// Starting a level from the level list: show the loading screen right away
				if (screenState == 1) {
					loading = true;
					Game.graphics.setColor(3959174);
					Game.graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
					if (loadingBarImage != null) {
						AlignedDraw.drawAligned(loadingBarImage, 0, 0, 16773120);
					}
					Game.screenManager.midlet.canvas.flushGraphics();
				}
				menu.activate();
			}
			// Bit 16384 goes to soft key 0, except on page 9 with a language still pending, where
			// it exits the game.
			if (inputDelay < 0 && (i & 16384) != 0) {
				inputDelay = 200;
				if (Game.languagePending && screenState == 9) {
					Game.screenManager.exitGame();
					return;
				}
				menu.pressSoftKey((short)0);
			}
			// Bit 8192 presses soft key 2 on page 8; on every other page it acts like fire and
			// activates the selected item.
			if (inputDelay < 0 && (i & 8192) != 0) {
				inputDelay = 200;
				if (screenState == 8) {
					menu.pressSoftKey((short)2);
				} else {
					menu.activate();
				}
			}
			// Every active tick clears the screen and redraws the 3D scene under the interface.
			Game.graphics.setColor(3959174);
			Game.graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
			renderScene();
			drawInterface();
		}
	}

	/**
	 * Draws the logo, the edge bar, the version text, the menu and, when needed, the loading
	 * overlay, in that order, so each later layer covers the earlier ones.
	 */
	private void drawInterface() {
		switch (Game.orientation) {
		case 0:
			Game.graphics.drawImage(logoImage, Game.screenWidth >> 1, 5, Graphics.HCENTER | Graphics.TOP);
			break;
		case 1:
			// The shift binds looser than the minus, so the y value is (screenHeight - logo width)
			// / 2. Example: a height of 320 and a width of 200 give 60, which centres the rotated
			// logo vertically.
			Game.graphics.drawRegion(logoImage, 0, 0, logoImage.getWidth(), logoImage.getHeight(), Sprite.TRANS_ROT90, Game.screenWidth - logoImage.getHeight() - 5, Game.screenHeight - logoImage.getWidth() >> 1, Graphics.TOP | Graphics.LEFT);
			break;
		case 2:
			Game.graphics.drawRegion(logoImage, 0, 0, logoImage.getWidth(), logoImage.getHeight(), Sprite.TRANS_ROT270, 5, Game.screenHeight - logoImage.getWidth() >> 1, Graphics.TOP | Graphics.LEFT);
			break;
		}

		// The bar is a 3 px strip, then a 16 px strip, then a 1 px line, 20 px deep in all, along
		// the bottom edge for orientation 0, the left edge for 1 and the right edge for 2.
		switch (Game.orientation) {
		case 0:
			Game.graphics.setColor(524421);
			Game.graphics.fillRect(0, Game.screenHeight - 3, Game.screenWidth, 3);
			Game.graphics.setColor(40672);
			Game.graphics.fillRect(0, Game.screenHeight - 19, Game.screenWidth, 16);
			Game.graphics.setColor(11843029);
			Game.graphics.fillRect(0, Game.screenHeight - 20, Game.screenWidth, 1);
			break;
		case 1:
			Game.graphics.setColor(524421);
			Game.graphics.fillRect(0, 0, 3, Game.screenHeight);
			Game.graphics.setColor(40672);
			Game.graphics.fillRect(3, 0, 16, Game.screenHeight);
			Game.graphics.setColor(11843029);
			Game.graphics.fillRect(19, 0, 1, Game.screenHeight);
			break;
		case 2:
			Game.graphics.setColor(524421);
			Game.graphics.fillRect(Game.screenWidth - 3, 0, 3, Game.screenHeight);
			Game.graphics.setColor(40672);
			Game.graphics.fillRect(Game.screenWidth - 19, 0, 16, Game.screenHeight);
			Game.graphics.setColor(11843029);
			Game.graphics.fillRect(Game.screenWidth - 20, 0, 1, Game.screenHeight);
			break;
		}

		// The version string appears only on page 7, placed and rotated to match the orientation.
		if (menu.currentIndex == 7) {
			TextManager.selectFont(0);
			switch (Game.orientation) {
			case 0:
				TextManager.drawText("v. " + versionText, Game.screenWidth - 40, Game.screenHeight - 18);
				break;
			case 1:
				TextManager.drawTextDown("v. " + versionText, 20, 8);
				break;
			case 2:
				TextManager.drawTextUp("v. " + versionText, Game.screenWidth - 18, 40);
				break;
			}
		}
		menu.draw();
		// Drawn after the menu, so once loading is set, every later frame shows only the loading
		// bar.
		if (loading) {
			Game.graphics.setColor(3959174);
			Game.graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
			if (loadingBarImage != null) {
				AlignedDraw.drawAligned(loadingBarImage, 0, 0, 16773120);
			}
		}
	}

	/**
	 * Rebuilds the render queue for a single frame and draws it into Game.graphics.
	 */
	private void renderScene() {
		// Sway the camera around the level start position over time
		camera.setTranslation((int)Level.startPosition[0] - (FixedMath.sin((int)frameStartTime >> 2) >> 4), 250, (int)Level.startPosition[2] - (FixedMath.cos((int)frameStartTime >> 2) >> 3));
		if (overlay != null) {
			Game.renderQueue.add(overlay);
		}
		Game.renderQueue.add(Player.current);
		Level.terrain.collectVisible(camera, Game.renderQueue);
		// The 3D target must be bound before render and released after it; Game.graphics gets the
		// 2D interface drawn on top in drawInterface.
		Game.graphics3D.bindTarget(Game.graphics);
		Game.renderQueue.render();
		Game.graphics3D.releaseTarget();
	}

	/**
	 * Drops the level, the scene graph, the menu and the images, then asks for garbage collection.
	 * activate must run again before this screen is used.
	 */
	public final void deactivate() {
		Player.reset();
		Level.unload();
		follow = null;
		cameraScene = null;
		overlay = null;
		camera = null;
		menu = null;
		logoImage = null;
		if (loadingBarImage != null) {
			loadingBarImage = null;
		}
		System.gc();
		// active is cleared last so that isReady and onKey treat the screen as unusable.
		active = false;
	}

	public final void pause() {
		paused = true;
		// Music is stopped only if it is enabled, which matches the check in resume.
		if (Game.musicEnabled)
			Game.music.stop();
	}

	public final void resume() {
		paused = false;
		// The timestamp is reset so that the first tick after resuming measures from now and not
		// from before the pause.
		frameStartTime = System.currentTimeMillis();
		// A longer delay of 1800 ms blocks keys for a while after resuming, before normal 200 ms
		// debouncing returns.
		inputDelay = 1800;
		if (Game.musicEnabled) {
			Game.music.resume();
		}
	}
}
