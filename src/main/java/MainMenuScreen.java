import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public final class MainMenuScreen extends Screen {

    private Menu menu;
    private int inputDelay;
    private long frameStartTime;
    private long previousFrameTime;
    private long frameTime;
    private Image logoImage;
    private Image loadingBarImage;
    public static boolean returnToSettings;
    private static String versionText;
    private Camera scene;
    private Model overlay;
    private SceneNode cameraScene;
    private Behaviour musicPlayer;
    private boolean active;
    private boolean loading = false;
    public boolean paused = false;

	public final void initialize(){
		String arrowBackImageFile = "/content/interface/soft_back_b.png";
		String arrowForwardImageFile = "/content/interface/soft_play_b.png";
		active = false;
		versionText = ((CCMIDlet)Globals.screenManager.midlet).getAppProperty("MIDlet-Version");
		loading = false;
		try {
			logoImage = Resources.loadImage("/content/interface/CC_Logo.png");
			loadingBarImage = Resources.loadOptionalImage("/content/interface/loading_bar.png");
		}
		catch (Exception exception)
		{ }

		Player.reset();
		Player.setControlEnabled(false);
		Level.unload();
		Level.load("/content/level/1.wb1");
		scene = Camera.create(Globals.screenWidth, Globals.screenHeight, 796, 5, 8192);
		Player.current.setPosition((int)Level.startPosition[0] - 30, (int)Level.startPosition[1], (int)Level.startPosition[2]);
		Player.current.setRotation(0, 2048, 0);
		scene.setTarget(Player.current.node);
		scene.setOffset(0, 150, -500);
		scene.setRotation(0, 2048, 0);
		cameraScene = new SceneNode("cameraScene");
		cameraScene.addChild(scene);
		musicPlayer = new FollowBehaviour(Player.model, scene);
		cameraScene.addChild(musicPlayer);
		Globals.renderQueue.setCamera(scene);
		overlay = ModelLoader.load(101);
		menu = new Menu();
		MenuPage menuScreen = new MenuPage();
		MenuContainer container = null;
		MenuPage menuScreen1 = new MenuPage();
		MenuContainer container1 = null;
		MenuPage menuScreen2 = new MenuPage();
		MenuContainer container2 = null;
		MenuPage menuScreen3 = new MenuPage();
		MenuContainer container3 = null;
		MenuPage menuScreen4 = new MenuPage();
		MenuPage menuScreen5 = new MenuPage();
		MenuPage menuScreen6 = new MenuPage();
		MenuPage menuScreen7 = new MenuPage();
		MenuPage menuScreen8 = new MenuPage();
		MenuPage menuScreen9 = new MenuPage();
		MenuPage menuScreen10 = new MenuPage();
		MenuPage menuScreen11 = new MenuPage();
		MenuPage menuScreen12 = new MenuPage();
		MenuPage menuScreen13 = new MenuPage();
		MenuPage menuScreen14 = new MenuPage();
		menuScreen.add(new SoftKeyButton(Globals.graphics, arrowBackImageFile, 0, Globals.screenHeight-18, (short)0, new GoToPageAction(menu, 13)));
		menuScreen.add(new SoftKeyButton(Globals.graphics, arrowForwardImageFile, Globals.screenWidth-16, Globals.screenHeight-18, (short)2, null));
		container = new MenuList(25, Resources.scaleY(15), Globals.screenWidth, Globals.screenHeight, Globals.graphics);
		container.addItem(new MenuItem(Globals.texts, 4, Globals.graphics, new GoToPageAction(menu, 13)));
		container.addItem(new MenuItem(Globals.texts, 22, Globals.graphics, new GoToPageAction(menu, 7)));
		container.addItem(new MenuItem(Globals.texts, 3, Globals.graphics, new GoToPageAction(menu, 3)));
		container.addItem(new MenuItem(Globals.texts, 2, Globals.graphics, new GoToPageAction(menu, 2)));
		container.addItem(new MenuItem(Globals.texts, 64, Globals.graphics, new MenuAction() {

            public final void execute() {
            	try
            	{
            	     ((MIDlet)Globals.midlet).platformRequest("http://wap.studio.example/getmoregames.php?game=coastcruiser");
            	}
            	catch(Exception e) {}
            	Globals.screenManager.exit();
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container.addItem(new MenuItem(Globals.texts, 0, Globals.graphics, new GoToPageAction(menu, 1)));
		menuScreen.add(container);
		menuScreen12.add(new SoftKeyButton(Globals.graphics, arrowBackImageFile, 0, Globals.screenHeight-18, (short)0, new GoToPageAction(menu, 0)));
		menuScreen12.add(new SoftKeyButton(Globals.graphics, arrowForwardImageFile, Globals.screenWidth-16, Globals.screenHeight-18, (short)2, null));
		container1 = new MenuList(25, Resources.scaleY(15), Globals.screenWidth, Globals.screenHeight, Globals.graphics);
		container1.addItem(new MenuItem(Globals.texts, 54, Globals.graphics, new MenuAction() {

            public final void execute() {
            	Globals.screenManager.exit();
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container1.addItem(new MenuItem(Globals.texts, 55, Globals.graphics, new GoToPageAction(menu, 0)));
		container1.addItem(new MenuItem(Globals.texts, 56, Globals.graphics, new ExitPromptAction()));
		menuScreen12.add(container1);
		menuScreen1.add(new SoftKeyButton(Globals.graphics, arrowBackImageFile, 0, Globals.screenHeight-18, (short)0, new GoToPageAction(menu, 0)));
		menuScreen1.add(new SoftKeyButton(Globals.graphics, arrowForwardImageFile, Globals.screenWidth-16, Globals.screenHeight-18, (short)2, null));
		container2 = new MenuList(25, Resources.scaleY(15), Globals.screenWidth, Globals.screenHeight, Globals.graphics);
		container2.addItem(new LevelMenuItem(Globals.texts.get(10), TextFormat.format(Globals.levelRecords[5]), Resources.scaleY(15), Globals.graphics, new MenuAction() {

			public final void execute() {
				Globals.selectedLevel = index;
				Globals.screenManager.setScreen(Globals.screens[0]);
			}

			// Only levels up to the unlocked one can be chosen
			public final boolean isEnabled() {
				if (index <= Globals.unlockedLevel) {
					return true;
				}
				return false;
			}
			private int index = 5;
		}));
		container2.addItem(new LevelMenuItem(Globals.texts.get(9), TextFormat.format(Globals.levelRecords[4]), Resources.scaleY(15), Globals.graphics, new MenuAction() {

			public final void execute() {
				Globals.selectedLevel = index;
				Globals.screenManager.setScreen(Globals.screens[0]);
			}

			public final boolean isEnabled() {
				if (index <= Globals.unlockedLevel) {
					return true;
				}
				return false;
			}
			private int index = 4;
		}));
		container2.addItem(new LevelMenuItem(Globals.texts.get(8), TextFormat.format(Globals.levelRecords[3]), Resources.scaleY(15), Globals.graphics, new MenuAction() {

			public final void execute() {
				Globals.selectedLevel = index;
				Globals.screenManager.setScreen(Globals.screens[0]);
			}

			public final boolean isEnabled() {
				if (index <= Globals.unlockedLevel) {
					return true;
				}
				return false;
			}
			private int index = 3;
		}));
		container2.addItem(new LevelMenuItem(Globals.texts.get(7), TextFormat.format(Globals.levelRecords[2]), Resources.scaleY(15), Globals.graphics, new MenuAction() {

			public final void execute() {
				Globals.selectedLevel = index;
				Globals.screenManager.setScreen(Globals.screens[0]);
			}

			public final boolean isEnabled() {
				if (index <= Globals.unlockedLevel) {
					return true;
				}
				return false;
			}
			private int index = 2;
		}));
		container2.addItem(new LevelMenuItem(Globals.texts.get(6), TextFormat.format(Globals.levelRecords[1]), Resources.scaleY(15), Globals.graphics, new MenuAction() {

			public final void execute() {
				Globals.selectedLevel = index;
				Globals.screenManager.setScreen(Globals.screens[0]);
			}

			public final boolean isEnabled() {
				if (index <= Globals.unlockedLevel) {
					return true;
				}
				return false;
			}
			private int index = 1;
		}));
		container2.addItem(new LevelMenuItem(Globals.texts.get(5), TextFormat.format(Globals.levelRecords[0]), Resources.scaleY(15), Globals.graphics, new MenuAction() {

			public final void execute() {
				Globals.selectedLevel = index;
				Globals.screenManager.setScreen(Globals.screens[0]);
			}

			public final boolean isEnabled() {
				if (index <= Globals.unlockedLevel) {
					return true;
				}
				return false;
			}
			private int index = 0;
		}));
		menuScreen1.add(container2);
		menuScreen2.add(new SoftKeyButton(Globals.graphics, arrowBackImageFile, 0, Globals.screenHeight-18, (short)0, new GoToPageAction(menu, 0)));
		menuScreen2.add(new SoftKeyButton(Globals.graphics, arrowForwardImageFile, Globals.screenWidth-16, Globals.screenHeight-18, (short)2, null));
		container3 = new MenuList(25, Resources.scaleY(15), Globals.screenWidth, Globals.screenHeight, Globals.graphics);
		if (Globals.vibrationEnabled) {
			container3.addItem(new ToggleMenuItem(Globals.texts, 14, 15, Globals.graphics, new MenuAction() {

	            public final void execute() {
	            	if (Globals.vibrationEnabled) {
	            		Globals.vibrationEnabled = false;
	            		Vibration.enabled = false;
	            		return;
	            	} else {
	            		Globals.vibrationEnabled = true;
	            		Vibration.enabled = true;
	            		return;
	            	}
	            }

	            public final boolean isEnabled() {
	                return true;
	            }
	        }));
		} else {
			container3.addItem(new ToggleMenuItem(Globals.texts, 15, 14, Globals.graphics, new MenuAction() {

	            public final void execute() {
	            	if (Globals.vibrationEnabled) {
	            		Globals.vibrationEnabled = false;
	            		Vibration.enabled = false;
	            		return;
	            	} else {
	            		Globals.vibrationEnabled = true;
	            		Vibration.enabled = true;
	            		return;
	            	}
	            }

	            public final boolean isEnabled() {
	                return true;
	            }
	        }));
		} if (Globals.musicEnabled) {
			container3.addItem(new ToggleMenuItem(Globals.texts, 11, 12, Globals.graphics, new MenuAction() {

	            public final void execute() {
	            	if (Globals.musicEnabled) {
	            		Globals.musicEnabled = false;
	            		Globals.music.stop();
	            		return;
	            	} else {
	            		Globals.musicEnabled = true;
	            		Globals.music.play("/content/sound/speed_spirit.mid");
	            		return;
	            	}
	            }

	            public final boolean isEnabled() {
	                return true;
	            }
	        }));
		} else {
			container3.addItem(new ToggleMenuItem(Globals.texts, 12, 11, Globals.graphics, new MenuAction() {

	            public final void execute() {
	            	if (Globals.musicEnabled) {
	            		Globals.musicEnabled = false;
	            		Globals.music.stop();
	            		return;
	            	} else {
	            		Globals.musicEnabled = true;
	            		Globals.music.play("/content/sound/speed_spirit.mid");
	            		return;
	            	}
	            }

	            public final boolean isEnabled() {
	                return true;
	            }
	        }));
		}
		container3.addItem(new MenuItem(Globals.texts, 48, Globals.graphics, new GoToPageAction(menu, 10)));
		menuScreen2.add(container3);
		menuScreen3.add(new SoftKeyButton(Globals.graphics, arrowBackImageFile, 0, Globals.screenHeight-18, (short)0, new GoToPageAction(menu, 0)));
		menuScreen3.add(new SoftKeyButton(Globals.graphics, arrowForwardImageFile, Globals.screenWidth-16, Globals.screenHeight-18, (short)2, null));
		container = new MenuList(25, Resources.scaleY(15), Globals.screenWidth, Globals.screenHeight, Globals.graphics);
		container.addItem(new MenuItem(Globals.texts, 18, Globals.graphics, new MenuAction() {
            // Each screen orientation has its own page
            public final void execute() {
            	switch (Globals.orientation) {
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
		container.addItem(new MenuItem(Globals.texts, 16, Globals.graphics, new GoToPageAction(menu, 4)));
		menuScreen3.add(container);
		menuScreen4.add(new SoftKeyButton(Globals.graphics, arrowBackImageFile, 0, Globals.screenHeight-18, (short)0, new GoToPageAction(menu, 3)));
		menuScreen4.add(new TextPage(Globals.graphics, Globals.texts, 17, Resources.scaleY(12), Resources.scaleX(70), Resources.scaleX(40), Globals.screenWidth, Globals.screenHeight, 40672, 524421));
		menuScreen5.add(new SoftKeyButton(Globals.graphics, arrowBackImageFile, 0, Globals.screenHeight-18, (short)0, new GoToPageAction(menu, 3)));
		menuScreen5.add(new TextPage(Globals.graphics, Globals.texts, 19, Resources.scaleY(12), Resources.scaleX(70), Resources.scaleX(40), Globals.screenWidth, Globals.screenHeight, 40672, 524421));
		menuScreen6.add(new SoftKeyButton(Globals.graphics, arrowBackImageFile, 0, Globals.screenHeight-18, (short)0, new GoToPageAction(menu, 3)));
		menuScreen6.add(new TextPage(Globals.graphics, Globals.texts, 52, Resources.scaleY(12), Resources.scaleX(70), Resources.scaleX(40), Globals.screenWidth, Globals.screenHeight, 40672, 524421));
		menuScreen7.add(new SoftKeyButton(Globals.graphics, arrowBackImageFile, 0, Globals.screenHeight-18, (short)0, new GoToPageAction(menu, 3)));
		menuScreen7.add(new TextPage(Globals.graphics, Globals.texts, 53, Resources.scaleY(12), Resources.scaleX(70), Resources.scaleX(40), Globals.screenWidth, Globals.screenHeight, 40672, 524421));
		menuScreen8.add(new SoftKeyButton(Globals.graphics, arrowBackImageFile, 0, Globals.screenHeight-18, (short)0, new GoToPageAction(menu, 3)));
		menuScreen8.add(new TextPage(Globals.graphics, Globals.texts, 21, Resources.scaleY(12), Resources.scaleX(70), Resources.scaleX(40), Globals.screenWidth, Globals.screenHeight, 40672, 524421));
		menuScreen9.add(new SoftKeyButton(Globals.graphics, arrowBackImageFile, 0, Globals.screenHeight-18, (short)0, new GoToPageAction(menu, 0)));
		menuScreen9.add(new TextPage(Globals.graphics, Globals.texts, 23, Resources.scaleY(12), Resources.scaleX(70), Resources.scaleX(40), Globals.screenWidth, Globals.screenHeight, 40672, 524421));
		menuScreen10.add(new SoftKeyButton(Globals.graphics, arrowBackImageFile, 0, Globals.screenHeight-18, (short)0, new GoToPageAction(menu, 0)));
		menuScreen10.add(new SoftKeyButton(Globals.graphics, arrowForwardImageFile, Globals.screenWidth-16, Globals.screenHeight-18, (short)2, new MenuAction() {
            public final void execute() {
                try {
                	((CCMIDlet)(CCMIDlet)Globals.screenManager.midlet).platformRequest("http://wap.portal.example/redirect/speed_spirit-None-/");
        			Globals.screenManager.exit();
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
		menuScreen10.add(new TextPage(Globals.graphics, Globals.texts, 27, Resources.scaleY(12), Resources.scaleX(70), Resources.scaleX(40), Globals.screenWidth, Globals.screenHeight, 40672, 524421));
		menuScreen11.add(new SoftKeyButton(Globals.graphics, arrowBackImageFile, 0, Globals.screenHeight-18, (short)0, new GoToPageAction(menu, 2)));
		menuScreen11.add(new SoftKeyButton(Globals.graphics, arrowForwardImageFile, Globals.screenWidth-16, Globals.screenHeight-18, (short)2, null));
		container1 = new MenuList(25, Resources.scaleY(15), Globals.screenWidth, Globals.screenHeight, Globals.graphics);
		container1.addItem(new MenuItem("Türkçe", Globals.graphics,new MenuAction() {
			public int index = 5;
			
            public final void execute() {
            	Globals.language = index;
            	Globals.texts.setLanguage(index);
            	if (Globals.languagePending && menu.currentPage == 9){
            		Globals.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container1.addItem(new MenuItem("Español", Globals.graphics,new MenuAction() {
			public int index = 4;
			
            public final void execute() {
            	Globals.language = index;
            	Globals.texts.setLanguage(index);
            	if (Globals.languagePending && menu.currentPage == 9){
            		Globals.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container1.addItem(new MenuItem("Italiano", Globals.graphics,new MenuAction() {
			public int index = 3;
			
            public final void execute() {
            	Globals.language = index;
            	Globals.texts.setLanguage(index);
            	if (Globals.languagePending && menu.currentPage == 9){
            		Globals.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container1.addItem(new MenuItem("Français", Globals.graphics,new MenuAction() {
			public int index = 2;
			
            public final void execute() {
            	Globals.language = index;
            	Globals.texts.setLanguage(index);
            	if (Globals.languagePending && menu.currentPage == 9){
            		Globals.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container1.addItem(new MenuItem("Deutsch", Globals.graphics,new MenuAction() {
			public int index = 0;
			
            public final void execute() {
            	Globals.language = index;
            	Globals.texts.setLanguage(index);
            	if (Globals.languagePending && menu.currentPage == 9){
            		Globals.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container1.addItem(new MenuItem("English", Globals.graphics,new MenuAction() {
			public int index = 1;
			
            public final void execute() {
            	Globals.language = index;
            	Globals.texts.setLanguage(index);
            	if (Globals.languagePending && menu.currentPage == 9){
            		Globals.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		menuScreen11.add(container1);
		menuScreen13.add(new SoftKeyButton(Globals.graphics, arrowBackImageFile, 0, Globals.screenHeight-18, (short)0, new GoToPageAction(menu, 2)));
		menuScreen13.add(new SoftKeyButton(Globals.graphics, arrowForwardImageFile, Globals.screenWidth-16, Globals.screenHeight-18, (short)2, null));
		container1 = new MenuList(25, Resources.scaleY(15), Globals.screenWidth, Globals.screenHeight, Globals.graphics);
		container1.addItem(new MenuItem(Globals.texts, 50, Globals.graphics, new MenuAction() {
			public short index = 2;
			
            public final void execute() {
            	Globals.setDetailLevel(index);
        		switch(DisplaySettings.quality) {
        		case 0:
        			Painter.setColorMask(61455);
        			scene.setActive(false);
        			scene.setOffset(0,0,0);
        			break;
        		case 1:
        			Painter.setColorMask(983280);
        			scene.setActive(false);
        			scene.setOffset(0,0,0);
        			break;
        		case 2:
        			Painter.setColorMask(15732480);
        			scene.setActive(false);
        			scene.setOffset(0,0,0);
        			break;
        		}
        		menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container1.addItem(new MenuItem(Globals.texts, 49, Globals.graphics, new MenuAction() {
			public short index = 1;
			
            public final void execute() {
            	Globals.setDetailLevel(index);
        		switch(DisplaySettings.quality) {
        		case 0:
        			Painter.setColorMask(61455);
        			scene.setActive(false);
        			scene.setOffset(0,0,0);
        			break;
        		case 1:
        			Painter.setColorMask(983280);
        			scene.setActive(false);
        			scene.setOffset(0,0,0);
        			break;
        		case 2:
        			Painter.setColorMask(15732480);
        			scene.setActive(false);
        			scene.setOffset(0,0,0);
        			break;
        		}
        		menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container1.addItem(new MenuItem(Globals.texts, 51, Globals.graphics, new MenuAction() {
			public short index = 0;
			
            public final void execute() {
            	Globals.setDetailLevel(index);
        		switch(DisplaySettings.quality) {
        		case 0:
        			Painter.setColorMask(61455);
        			scene.setActive(false);
        			scene.setOffset(0,0,0);
        			break;
        		case 1:
        			Painter.setColorMask(983280);
        			scene.setActive(false);
        			scene.setOffset(0,0,0);
        			break;
        		case 2:
        			Painter.setColorMask(15732480);
        			scene.setActive(false);
        			scene.setOffset(0,0,0);
        			break;
        		}
        		menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		menuScreen13.add(container1);
		container = new MenuList(25, Resources.scaleY(15), Globals.screenWidth, Globals.screenHeight, Globals.graphics);
		container.addItem(new MenuItem("Türkçe", Globals.graphics,new MenuAction() {
			public int index = 5;
			
            public final void execute() {
            	Globals.language = index;
            	Globals.texts.setLanguage(index);
            	if (Globals.languagePending && menu.currentPage == 9){
            		Globals.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container.addItem(new MenuItem("Español", Globals.graphics,new MenuAction() {
			public int index = 4;
			
            public final void execute() {
            	Globals.language = index;
            	Globals.texts.setLanguage(index);
            	if (Globals.languagePending && menu.currentPage == 9){
            		Globals.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container.addItem(new MenuItem("Italiano", Globals.graphics,new MenuAction() {
			public int index = 3;
			
            public final void execute() {
            	Globals.language = index;
            	Globals.texts.setLanguage(index);
            	if (Globals.languagePending && menu.currentPage == 9){
            		Globals.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container.addItem(new MenuItem("Français", Globals.graphics,new MenuAction() {
			public int index = 2;
			
            public final void execute() {
            	Globals.language = index;
            	Globals.texts.setLanguage(index);
            	if (Globals.languagePending && menu.currentPage == 9){
            		Globals.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container.addItem(new MenuItem("Deutsch", Globals.graphics,new MenuAction() {
			public int index = 0;
			
            public final void execute() {
            	Globals.language = index;
            	Globals.texts.setLanguage(index);
            	if (Globals.languagePending && menu.currentPage == 9){
            		Globals.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		container.addItem(new MenuItem("English", Globals.graphics,new MenuAction() {
			public int index = 1;
			
            public final void execute() {
            	Globals.language = index;
            	Globals.texts.setLanguage(index);
            	if (Globals.languagePending && menu.currentPage == 9){
            		Globals.languagePending = false;
            		return;
                }
            	menu.goToPage(2);
            }

            public final boolean isEnabled() {
                return true;
            }
        }));
		menuScreen14.add(container);
		menu.addPage(menuScreen);
		menu.addPage(menuScreen1);
		menu.addPage(menuScreen2);
		menu.addPage(menuScreen3);
		menu.addPage(menuScreen4);
		menu.addPage(menuScreen5);
		menu.addPage(menuScreen8);
		menu.addPage(menuScreen9);
		menu.addPage(menuScreen10);
		menu.addPage(menuScreen11);
		menu.addPage(menuScreen13);
		menu.addPage(menuScreen6);
		menu.addPage(menuScreen7);
		menu.addPage(menuScreen12);

		menu.start();
		if (returnToSettings)
			menu.setPage(8);
		returnToSettings = false;
		inputDelay = 0;
		previousFrameTime = frameStartTime = System.currentTimeMillis();
		active = true;		
	}

	public final boolean isActive() {
		return active;
	}

	public final void update(int i) {
		if (active) {
			previousFrameTime = frameStartTime;
			frameStartTime = System.currentTimeMillis();
			frameTime = frameStartTime - previousFrameTime;
			inputDelay -= frameTime;
			if (paused) {
				previousFrameTime = frameStartTime;
				return;
			}
			int screenState = menu.currentPage;
			if (inputDelay < 0 && (i & Globals.keyUp) != 0) {
				inputDelay = 200;
				menu.selectPrevious();
			}
			if (inputDelay < 0 && (i & Globals.keyDown) != 0) {
				inputDelay = 200;
				menu.selectNext();
			}
			if (inputDelay < 0 && (i & 256) != 0) {
				inputDelay = 200;
				// Starting a level from the level list: show the loading screen right away
				if (screenState == 1) {
					loading = true;
					Globals.graphics.setColor(3959174);
					Globals.graphics.fillRect(0, 0, Globals.screenWidth, Globals.screenHeight);
					if (loadingBarImage != null) {
						Painter.drawImage(loadingBarImage, 0, 0, 16773120);
					}
					((GameCanvas)((CCMIDlet)Globals.screenManager.midlet).canvas).flushGraphics();
				}
				menu.activate();
			}
			if (inputDelay < 0 && (i & 16384) != 0) {
				inputDelay = 200;
				if (Globals.languagePending && screenState == 9) {
					Globals.screenManager.exit();
					return;
				}
				menu.pressSoftKey((short)0);
			}
			if (inputDelay < 0 && (i & 8192) != 0) {
				inputDelay = 200;
				if (screenState == 8) {
					menu.pressSoftKey((short)2);
				} else {
					menu.activate();
				}
			}
			Globals.graphics.setColor(3959174);
			Globals.graphics.fillRect(0, 0, Globals.screenWidth, Globals.screenHeight);
			renderScene();
			drawInterface();
		}
	}

	private void drawInterface() {
		switch (Globals.orientation) {
		case 0:
			Globals.graphics.drawImage(logoImage, Globals.screenWidth >> 1, 5, 17);
			break;
		case 1:
			Globals.graphics.drawRegion(logoImage, 0, 0, logoImage.getWidth(), logoImage.getHeight(), Sprite.TRANS_ROT90, Globals.screenWidth - logoImage.getHeight() - 5, Globals.screenHeight - logoImage.getWidth() >> 1, Graphics.TOP | Graphics.LEFT);
			break;
		case 2:
			Globals.graphics.drawRegion(logoImage, 0, 0, logoImage.getWidth(), logoImage.getHeight(), Sprite.TRANS_ROT270, 5, Globals.screenHeight - logoImage.getWidth() >> 1, Graphics.TOP | Graphics.LEFT);
			break;
		}

		switch (Globals.orientation) {
		case 0:
			Globals.graphics.setColor(524421);
			Globals.graphics.fillRect(0, Globals.screenHeight - 3, Globals.screenWidth, 3);
			Globals.graphics.setColor(40672);
			Globals.graphics.fillRect(0, Globals.screenHeight - 19, Globals.screenWidth, 16);
			Globals.graphics.setColor(11843029);
			Globals.graphics.fillRect(0, Globals.screenHeight - 20, Globals.screenWidth, 1);
			break;
		case 1:
			Globals.graphics.setColor(524421);
			Globals.graphics.fillRect(0, 0, 3, Globals.screenHeight);
			Globals.graphics.setColor(40672);
			Globals.graphics.fillRect(3, 0, 16, Globals.screenHeight);
			Globals.graphics.setColor(11843029);
			Globals.graphics.fillRect(19, 0, 1, Globals.screenHeight);
			break;
		case 2:
			Globals.graphics.setColor(524421);
			Globals.graphics.fillRect(Globals.screenWidth - 3, 0, 3, Globals.screenHeight);
			Globals.graphics.setColor(40672);
			Globals.graphics.fillRect(Globals.screenWidth - 19, 0, 16, Globals.screenHeight);
			Globals.graphics.setColor(11843029);
			Globals.graphics.fillRect(Globals.screenWidth - 20, 0, 1, Globals.screenHeight);
			break;
		}

		if (menu.currentPage == 7) {
			BitmapFont.selectFont(0);
			switch (Globals.orientation) {
			case 0:
				BitmapFont.drawString((new StringBuffer()).append("v. ").append(versionText).toString(), Globals.screenWidth - 40, Globals.screenHeight - 18);
				break;
			case 1:
				BitmapFont.drawStringRotatedLeft((new StringBuffer()).append("v. ").append(versionText).toString(), 20, 8);
				break;
			case 2:
				BitmapFont.drawStringRotatedRight((new StringBuffer()).append("v. ").append(versionText).toString(), Globals.screenWidth - 18, 40);
				break;
			}
		}
		menu.draw();
		if (loading) {
			Globals.graphics.setColor(3959174);
			Globals.graphics.fillRect(0, 0, Globals.screenWidth, Globals.screenHeight);
			if (loadingBarImage != null) {
				Painter.drawImage(loadingBarImage, 0, 0, 16773120);
			}
		}
	}

	private void renderScene() {
		// Sway the camera around the level start position over time
		scene.setPosition((int)Level.startPosition[0] - (FixedMath.sin((int)frameStartTime >> 2) >> 4), 250, (int)Level.startPosition[2] - (FixedMath.cos((int)frameStartTime >> 2) >> 3));
		if (overlay != null) {
			Globals.renderQueue.add(overlay);
		}
		Globals.renderQueue.add(Player.current);
		Level.terrain.render(scene, Globals.renderQueue);
		Globals.graphics3d.bindTarget(Globals.graphics);
		Globals.renderQueue.render();
		Globals.graphics3d.releaseTarget();
	}

	public final void unload() {
		Player.reset();
		Level.unload();
		musicPlayer = null;
		cameraScene = null;
		overlay = null;
		scene = null;
		menu = null;
		logoImage = null;
		if (loadingBarImage != null) {
			loadingBarImage = null;
		}
		System.gc();
		active = false;
	}

	public final void pause() {
		paused = true;
		if (Globals.musicEnabled)
			Globals.music.pause();
	}

	public final void resume() {
		paused = false;
		frameStartTime = System.currentTimeMillis();
		inputDelay = 1800;
		if (Globals.musicEnabled) {
			Globals.music.resume();
		}
	}
}
