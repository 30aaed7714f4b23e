public final class SplashScreen extends Scene {
    
    // time left in ms before the next key press is handled
    private int countdown;
    private EventListener stage;
    private long now;
    private long previous;
    private long elapsed = 0;
    private boolean running = false;
    
    public final void init () {
        String ImagePath = "/content/interface/soft_play_b.png";
        
        stage = new EventListener();
        Menu menu = new Menu ();
        
        menu.add(new ImageSprite(Game.graphics, 
                                   ImagePath, 
                                   Game.width-15, Game.height-19, 
                                   (short) 2, 
                                   new Callback () {
                                       public final void execute () {
                                           Game.navigator.show(Game.scenes[2]);
                                       }
                                       public final boolean isEnabled () {
                                           return true;
                                       }
                                   }));
        Element layout = new MenuLayout(30, 10, Game.width, Game.height, Game.graphics);

        if (Game.soundOn)
            layout.add( new Toggle(Game.toggleImage, 11, 12, Game.graphics, new Callback() {
                        public final void execute() {
                        if (Game.soundOn) Game.soundOn = false;
                            else Game.soundOn = true;
                        }
                        public final boolean isEnabled() {
                        return true;
                        }
                    }));
        else
            layout.add( new Toggle(Game.toggleImage, 12, 11, Game.graphics, new Callback() {
                        public final void execute() {
                        if (Game.soundOn) Game.soundOn = false;
                            else Game.soundOn = true;
                        }
                        public final boolean isEnabled() {
                        return true;
                        }
                    }));
        menu.add(layout);
        
        stage.add (menu);
        stage.start();
        countdown = 0;
        elapsed = 0;
        now = System.currentTimeMillis();
        previous = now;
        running = true;
    }
    public final boolean isRunning () {
        return running;
    }
    
    public final void update (final int keyflags) {
        if (running) {

            previous=now;
            now = System.currentTimeMillis();
            elapsed = now - previous;
            countdown = (int)(countdown - elapsed);
            
            if (     (countdown < 0)
                     &&
                     ( (keyflags & Game.keyA) != 0 ) ) {
                countdown = 200;
                stage.onKeyA ();
            }
            
            if (     (countdown < 0)
                     &&
                     ( (keyflags & Game.keyB) != 0 ) ) {
                countdown = 200;
                stage.onKeyB ();
            }
            
            if (     (countdown < 0)
                     &&
                     ( (keyflags & 0x2000) != 0 ) ) {
                countdown = 200;
                stage.onAction((short) 2);
            }
            
            if (     (countdown < 0)
                     &&
                     ( (keyflags & 0x100) != 0 ) ) {
                countdown = 200;
                stage.onDown ();
            }
            
            Game.graphics.setColor(0x3c6986);
            Game.graphics.fillRect(0,0,Game.width,Game.height);
            
            Game.graphics.setColor(0x9ee0);
            
            switch (Game.layoutMode) {
                
                case 0:
                    Game.graphics.fillRect(0, Game.height - 24, Game.width, 24);
                    Game.graphics.fillRect(0, 0, Game.width, Game.barSize + 10);    
                    Game.graphics.setColor( 0xb4b5d5);
                    Game.graphics.fillRect(0, Game.height - 24 - 1, Game.width, 1);
                    Game.graphics.fillRect(0, Game.barSize + 10, Game.width, 1);
                    break;
                    
                case 1:
                    Game.graphics.fillRect(Game.width - (Game.barSize + 10), 0, Game.barSize + 10, Game.height);
                    Game.graphics.fillRect(0, 0, 24, Game.height);
                    break;
              
                case 2:
                    Game.graphics.fillRect(0, 0, Game.barSize + 10, Game.height);
                    Game.graphics.fillRect(Game.width - 24, 0, 24, Game.height);
                    break;
            }
            
            stage.paint();
        }
    }
    
    public final void stop() {

        
        stage = null;
        running = false;
    }
    
    public final void pause() {
        
    }
    
    public final void resume() {
        
    }

}
