import javax.microedition.lcdui.Graphics;

public abstract class Screen {
   public abstract void paint(Graphics g);

   public abstract void update();

   public abstract void release();

   public static Screen createDefault() {
      return new DefaultScreen();
   }
}
