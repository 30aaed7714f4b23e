// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls; it draws nothing.
package javax.microedition.m3g;

public class Object3D {
    public int getUserID() { return 0; }

    public int getAnimationTrackCount() { return 0; }

    public AnimationTrack getAnimationTrack(int index) { throw new IndexOutOfBoundsException(); }

    public int animate(int time) { return 0; }
}
