/*
 * Declares a drawing target that binds to a Graphics, releases it and clears depth; createDefault
 * builds a DefaultRenderTarget.
 */
import javax.microedition.lcdui.Graphics;

public abstract class RenderTarget {
   public abstract void bindTarget(Graphics g);

   public abstract void releaseTarget();

   public abstract void clearDepth();

   public static RenderTarget createDefault() {
      return new DefaultRenderTarget();
   }
}
