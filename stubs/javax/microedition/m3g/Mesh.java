// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls; it draws nothing.
package javax.microedition.m3g;

public class Mesh extends Node {
    private final Appearance[] appearances = new Appearance[0];

    public int getSubmeshCount() { return appearances.length; }

    public Appearance getAppearance(int index) { return appearances[index]; }

    public void setAppearance(int index, Appearance appearance) { appearances[index] = appearance; }
}
