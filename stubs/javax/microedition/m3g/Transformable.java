// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls; it draws nothing.
package javax.microedition.m3g;

public abstract class Transformable extends Object3D {
    private final Transform transform = new Transform();

    public void setTransform(Transform t) { transform.set(t); }

    public void getCompositeTransform(Transform t) { t.set(transform); }
}
