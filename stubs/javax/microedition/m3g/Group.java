// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls; it draws nothing.
package javax.microedition.m3g;

public class Group extends Node {
    private Node[] children = new Node[0];

    public int getChildCount() { return children.length; }

    public Node getChild(int index) { return children[index]; }

    public void addChild(Node child) {
        Node[] grown = new Node[children.length + 1];
        System.arraycopy(children, 0, grown, 0, children.length);
        grown[children.length] = child;
        children = grown;
        child.parent = this;
    }

    public void removeChild(Node child) {
        for (int i = 0; i < children.length; i++) {
            if (children[i] == child) {
                Node[] shrunk = new Node[children.length - 1];
                System.arraycopy(children, 0, shrunk, 0, i);
                System.arraycopy(children, i + 1, shrunk, i, shrunk.length - i);
                children = shrunk;
                child.parent = null;
                return;
            }
        }
    }
}
