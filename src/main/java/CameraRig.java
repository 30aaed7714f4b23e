/**
 * Keeps a camera node at a source node's world position plus an optional offset, as a Behaviour
 * whose apply moves the camera each time it is called. The constructor finds the topmost ancestor
 * of the source and clears it when the camera shares that ancestor. Given an offset, the
 * constructor also turns the camera once to face along it. apply then refreshes that ancestor
 * before it reads the source's world coordinates.
 */
public final class CameraRig implements Behaviour {
    public GraphNode sourceNode;
    public GraphNode rootNode;
    public GraphNode cameraNode;
    public Vector3 offset;
    public boolean linked;

    public CameraRig(GraphNode sourceNode, GraphNode cameraNode, Vector3 offset) {
        this.sourceNode = sourceNode;
        this.cameraNode = cameraNode;
        this.linked = sourceNode != null && cameraNode != null;
        this.rootNode = sourceNode;
        while (this.rootNode != null && this.rootNode.parent != null) {
            this.rootNode = this.rootNode.parent;
        }

        GraphNode camRoot;
        for (camRoot = cameraNode; camRoot != null && camRoot.parent != null; camRoot = camRoot.parent) {
        }

        // When both nodes hang under the same top ancestor, rootNode becomes null, so apply skips
        // the extra update call.
        if (camRoot == this.rootNode) {
            this.rootNode = null;
        }

        this.offset = offset;
        if (offset != null && cameraNode != null) {
            // Cross products of this Y-axis up vector with the normalized offset give the three
            // axes passed to setMatrix.
            Vector3 up = new Vector3(0, 4096, 0);
            Vector3 fwd = new Vector3(offset);
            Vector3 tmp = new Vector3();
            fwd.normalize();
            Vector3 right = up.cross(fwd, tmp);
            cameraNode.setMatrix(right, fwd.cross(right, up), fwd);
        }
    }

    public final void apply() {
        if (this.linked) {
            if (this.rootNode != null) {
                this.rootNode.update(false);
            }

            if (this.offset == null) {
                this.cameraNode.setTranslation(this.sourceNode.getWorldX(), this.sourceNode.getWorldY(), this.sourceNode.getWorldZ());
            } else {
                this.cameraNode.setTranslation(this.sourceNode.getWorldX() + this.offset.x, this.sourceNode.getWorldY() + this.offset.y, this.sourceNode.getWorldZ() + this.offset.z);
            }

        }
    }

    public final boolean isEnabled() {
        return this.linked;
    }
}
