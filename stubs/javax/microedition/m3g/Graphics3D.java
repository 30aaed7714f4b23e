// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls; it draws nothing.
package javax.microedition.m3g;

public class Graphics3D {
    private static Graphics3D instance;
    private Object target;

    public static Graphics3D getInstance() {
        if (instance == null) instance = new Graphics3D();
        return instance;
    }

    public void bindTarget(Object target) {
        if (this.target != null) throw new IllegalStateException("target already bound");
        this.target = target;
    }

    public void releaseTarget() { target = null; }

    public void clear(Background background) {
        if (target == null) throw new IllegalStateException("no target");
    }

    public void setCamera(Camera camera, Transform transform) { }

    public void render(Node node, Transform transform) {
        if (target == null) throw new IllegalStateException("no target");
    }
}
