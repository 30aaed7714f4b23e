// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls; it draws nothing.
package javax.microedition.m3g;

public class Texture2D extends Object3D {
    public Texture2D(Image2D image) { }

    public void setBlending(int function) { }

    public void setWrapping(int s, int t) { }
}
