// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls; it draws nothing.
package javax.microedition.m3g;

// The art is blank placeholders: a loaded group holds no children.
public class Group extends Node {
    public int getChildCount() { return 0; }

    public Node getChild(int index) { throw new IndexOutOfBoundsException(); }

    public void removeChild(Node child) { }
}
