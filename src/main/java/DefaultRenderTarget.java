/*
 * Drives the M3G Graphics3D singleton as the 3D target of a 2D Graphics, in the order bindTarget,
 * clearDepth, drawing, releaseTarget. The one static Background clears depth only, so earlier 2D
 * drawing stays visible.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Graphics3D;

public final class DefaultRenderTarget extends RenderTarget {
   public static Graphics3D graphics3D;
   private static Background background;

   public DefaultRenderTarget() {
      graphics3D = Graphics3D.getInstance();
      if(background == null) {
         background = new Background();
         background.setColorClearEnable(false);
         background.setDepthClearEnable(true);
      }

   }

   public final void bindTarget(Graphics graphics) {
      try {
         graphics3D.bindTarget(graphics);
      } catch (Exception e) {
         // If binding fails, the target is released so that a later bindTarget can start fresh.
         graphics3D.releaseTarget();
      }

   }

   public final void clearDepth() {
      try {
         graphics3D.clear(background);
      } catch (Exception e) {
      }

   }

   public final void releaseTarget() {
      graphics3D.releaseTarget();
   }
}
