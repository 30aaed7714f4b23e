/*
 * Loads one M3G texture per name from the resource named by the name plus ".png" and sets blending
 * and wrapping on each. A name that fails to load leaves a null entry, and a null names array
 * leaves textures null.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Texture2D;

public final class TextureState extends RenderState {
    public Texture2D[] textures;

    public TextureState(String[] names) {
        if(names != null) {
            textures = new Texture2D[names.length];

            for(int i = 0; i < names.length; ++i) {
                try {
                    Image image = Image.createImage(names[i] + ".png");
                    Image2D image2D = new Image2D(100, image);
                    textures[i] = new Texture2D(image2D);
                    textures[i].setBlending(228);
                    textures[i].setWrapping(241, 241);
                }
                catch(Exception e) {
                    textures[i] = null;
                }
            }
        }
    }
}
