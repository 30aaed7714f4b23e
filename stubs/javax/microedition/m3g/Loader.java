// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls; it draws nothing.
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;

public class Loader {
    // Reads the named resource; the art is blank placeholders, so its content is one empty group.
    public static Object3D[] load(String name) throws IOException {
        InputStream in = midletClass().getResourceAsStream(name);
        if (in == null) throw new IOException("resource not found: " + name);
        // The content is never parsed, so even a non-M3G file loads; M3G throws.
        in.close();
        return new Object3D[] { new Group() };
    }

    // the game's resources are in the MIDlet's jar, which only the MIDlet's own class loader reads
    private static Class midletClass() {
        try {
            Object midlet = Class.forName("org.microemu.MIDletBridge").getMethod("getCurrentMIDlet").invoke(null);
            if (midlet != null) return midlet.getClass();
        } catch (Exception e) {
        }
        return Loader.class;
    }
}
