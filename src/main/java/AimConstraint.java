/**
 * Aims an end node using the direction from a start node to it, and can also move the end node
 * toward a point near the start node. apply turns that direction and a reference up vector into
 * three axes for setMatrix, and update translates the end node according to mode. All instances
 * share three static scratch vectors, so their contents last only until the next call on any
 * instance.
 */
public final class AimConstraint implements Behaviour {
    public GraphNode startNode;
    public GraphNode rootNode;
    public GraphNode endNode;

    /**
     * Created by the first constructor call that finds them null and overwritten by every apply.
     */
    public static Vector3 scratchA;
    public static Vector3 scratchB;
    public static Vector3 scratchC;
    /**
     * Optional reference up direction, normalized in place at construction; when null, apply uses
     * the Y axis.
     */
    public Vector3 offset;
    public boolean enabled;

    /**
     * Values 0 and 1 pick a case in update; any other value makes update do nothing.
     */
    public int mode;

    public AimConstraint(GraphNode start, GraphNode end) {
        this(start, end, null);
    }

    private AimConstraint(GraphNode start, GraphNode end, Vector3 offset) {
        startNode = start;
        endNode = end;
        enabled = true;

        this.offset = offset;
        if (offset != null) {
            this.offset.normalize();
        }

        if (scratchA == null) {
            scratchA = new Vector3();
        }
        if (scratchB == null) {
            scratchB = new Vector3();
        }
        if (scratchC == null) {
            scratchC = new Vector3();
        }

        // Topmost ancestor of the start node; it is cleared below when the end node shares that
        // root, so apply refreshes only a separate hierarchy.
        rootNode = start;
        while (rootNode.parent != null) {
            rootNode = rootNode.parent;
        }

        GraphNode node = end;
        while (node.parent != null) {
            node = node.parent;
        }

        if (node == rootNode) {
            rootNode = null;
        }

        mode = 0;
    }

    public final void apply() {
        if (enabled) {
            if (rootNode != null) {
                rootNode.update(false);
            }

            scratchA = startNode.getWorldTranslation(scratchA);
            // Brings the start position into the end node's parent space to compare it with the
            // end node's local translation; endNode must have a parent.
            scratchA = endNode.parent.worldTransform.inverseTransformVector(scratchA);
            scratchB = endNode.getLocalTranslation(scratchB);
            scratchB.subtract(scratchA);
            scratchB.normalize();

            if (offset != null) {
                scratchC.copyFrom(offset);
            } else {
                // Default reference is (0, 4096, 0); its length does not matter because the cross
                // product is normalized next.
                scratchC.set(0, 512 * 8, 0);
            }

            scratchA = scratchC.cross(scratchB, scratchA);
            scratchA.normalize();

            if (offset != null) {
                // With an offset, the offset stays as the second axis and the third is rebuilt;
                // otherwise the direction stays as the third axis and the second is rebuilt.
                scratchB = scratchA.cross(scratchC, scratchB);
            } else {
                scratchC = scratchB.cross(scratchA, scratchC);
            }

            endNode.setMatrix(scratchA, scratchC, scratchB);
        }
    }

    public final void update() {
        switch (mode) {
            case 0: // move a third of the way toward the target
                // Target is the start position minus a twelfth of its world Z axis, raised 180 on
                // Y; integer division truncates, so dx = 10 moves 3.
                int dx = startNode.getWorldX() - startNode.getWorldAxisZX() / 12 - endNode.getWorldX();
                int dy = startNode.getWorldY() - startNode.getWorldAxisZY() / 12 + 180 - endNode.getWorldY();
                int dz = startNode.getWorldZ() - startNode.getWorldAxisZZ() / 12 - endNode.getWorldZ();
                endNode.translate(dx / 3, dy / 3, dz / 3);
                return;
            case 1: // move by the full target offset
                dx = startNode.getWorldX() - startNode.getWorldAxisZX() / 12 - endNode.getWorldX();
                dy = startNode.getWorldY() - startNode.getWorldAxisZY() / 12 + 180 - endNode.getWorldY();
                dz = startNode.getWorldZ() - startNode.getWorldAxisZZ() / 12 - endNode.getWorldZ();
                endNode.translate(dx, dy, dz);
                break;
        }
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
