import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Graphics3D;

public final class DefaultScreen extends Screen {
   public static Graphics3D graphics3D;
   private static Background background;

   public DefaultScreen() {
      graphics3D = Graphics3D.getInstance();
      if(background == null) {
         background = new Background();
         background.setColorClearEnable(false);
         background.setDepthClearEnable(true);
      }

   }

   public final void paint(Graphics graphics) {
      try {
         graphics3D.bindTarget(graphics);
      } catch (Exception e) {
         graphics3D.releaseTarget();
      }

   }

   public final void release() {
      try {
         graphics3D.clear(background);
      } catch (Exception e) {
      }

   }

   public final void update() {
      graphics3D.releaseTarget();
   }
}
