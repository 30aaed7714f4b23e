/*
 * Title screen that builds a one-page menu and, on each onKey call, both handles input and
 * repaints the screen. The page holds a soft-key image that starts music when enabled and switches
 * to Game.screens[2], plus a toggle that flips Game.musicEnabled. Key handling is throttled by a
 * 200 ms countdown measured between successive onKey calls. activate must run before onKey does
 * anything, and deactivate drops the menu and stops handling.
 */
import javax.microedition.lcdui.game.GameCanvas;

public final class SplashScreen extends GameScreen {
    
    // time left in ms before the next key press is handled
    private int countdown;
    /**
     * Built fresh in activate and set to null by deactivate.
     */
    private Menu menu;
    /**
     * now and previous are the times of the last two onKey calls, so elapsed is the gap between
     * those calls.
     */
    private long now;
    private long previous;
    private long elapsed = 0;
    /**
     * Gates onKey; it is true only between activate and deactivate.
     */
    private boolean running = false;
    
    public final void activate () {
        String imagePath = "/content/interface/soft_play_b.png";
        
        menu = new Menu();
        MenuPage page = new MenuPage ();
        
        // Placed 15 px from the right edge and 19 px from the bottom, with id 2, which matches the
        // pressSoftKey((short) 2) call in onKey.
        page.add(new ImageSprite(Game.graphics, 
                                   imagePath, 
                                   Game.screenWidth-15, Game.screenHeight-19, 
                                   (short) 2, 
                                   new Callback () {
                                       public final void execute () {
                                           if (Game.musicEnabled)
                                               Game.music.play("/content/sound/speed_spirit.mid");
                                           Game.screenManager.setScreen(Game.screens[2]);
                                       }
                                       public final boolean isEnabled () {
                                           return true;
                                       }
                                   }));
        Element layout = new MenuLayout(30, 10, Game.screenWidth, Game.screenHeight, Game.graphics);

        // Both branches add a Toggle with the same callback and differ only in the order of text
        // indices 11 and 12, chosen from the current music flag.
        if (Game.musicEnabled)
            layout.add( new Toggle(Game.texts, 11, 12, Game.graphics, new Callback() {
                        public final void execute() {
                        // Only flips the flag; the callback itself does not start or stop any
                        // music.
                        if (Game.musicEnabled) Game.musicEnabled = false;
                            else Game.musicEnabled = true;
                        }
                        public final boolean isEnabled() {
                        return true;
                        }
                    }));
        else
            layout.add( new Toggle(Game.texts, 12, 11, Game.graphics, new Callback() {
                        public final void execute() {
                        if (Game.musicEnabled) Game.musicEnabled = false;
                            else Game.musicEnabled = true;
                        }
                        public final boolean isEnabled() {
                        return true;
                        }
                    }));
        page.add(layout);
        
        menu.addPage (page);
        menu.start();
        // With countdown at 0, a key is handled once at least 1 ms has passed, because 0 minus
        // elapsed must go below zero.
        countdown = 0;
        elapsed = 0;
        now = System.currentTimeMillis();
        previous = now;
        running = true;
    }
    public final boolean isReady () {
        return running;
    }
    
    public final void onKey (final int keyflags) {
        if (running) {

            previous=now;
            now = System.currentTimeMillis();
            elapsed = now - previous;
            // Example: countdown 200 with 150 ms elapsed becomes 50 and no key is handled; after
            // another 60 ms it is -10, so a pressed key is handled.
            countdown = (int)(countdown - elapsed);
            
            if (     (countdown < 0)
                     &&
                     ( (keyflags & Game.keyUp) != 0 ) ) {
                // Resetting countdown here makes every later check in this call fail, so at most
                // one action runs per call, in the order up, down, soft key, fire.
                countdown = 200;
                menu.selectPrevious ();
            }
            
            if (     (countdown < 0)
                     &&
                     ( (keyflags & Game.keyDown) != 0 ) ) {
                countdown = 200;
                menu.selectNext ();
            }
            
            if (     (countdown < 0)
                     &&
                     ( (keyflags & 0x2000) != 0 ) ) {
                countdown = 200;
                menu.pressSoftKey((short) 2);
            }
            
            if (     (countdown < 0)
                     &&
                     ( (keyflags & GameCanvas.FIRE_PRESSED) != 0 ) ) {
                countdown = 200;
                menu.activate ();
            }
            
            // Repainting runs on every call while running, whether or not a key acted.
            Game.graphics.setColor(0x3c6986);
            Game.graphics.fillRect(0,0,Game.screenWidth,Game.screenHeight);
            
            Game.graphics.setColor(0x9ee0);
            
            // Orientation 0 draws top and bottom bars with 1 px separator lines; 1 and 2 draw side
            // bars on opposite sides with no separators; any other value draws no bars.
            switch (Game.orientation) {
                
                case 0:
                    Game.graphics.fillRect(0, Game.screenHeight - 24, Game.screenWidth, 24);
                    Game.graphics.fillRect(0, 0, Game.screenWidth, Game.barSize + 10);    
                    Game.graphics.setColor( 0xb4b5d5);
                    Game.graphics.fillRect(0, Game.screenHeight - 24 - 1, Game.screenWidth, 1);
                    Game.graphics.fillRect(0, Game.barSize + 10, Game.screenWidth, 1);
                    break;
                    
                case 1:
                    Game.graphics.fillRect(Game.screenWidth - (Game.barSize + 10), 0, Game.barSize + 10, Game.screenHeight);
                    Game.graphics.fillRect(0, 0, 24, Game.screenHeight);
                    break;
              
                case 2:
                    Game.graphics.fillRect(0, 0, Game.barSize + 10, Game.screenHeight);
                    Game.graphics.fillRect(Game.screenWidth - 24, 0, 24, Game.screenHeight);
                    break;
            }
            
            // The menu is drawn last, so it appears over the background and bars.
            menu.draw();
        }
    }
    
    public final void deactivate() {

        
        menu = null;
        // Once this is false, onKey ignores input and stops drawing until activate runs again.
        running = false;
    }
    
    public final void pause() {
        
    }
    
    public final void resume() {
        
    }

}
