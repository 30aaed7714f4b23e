/**
 * Abstract scene-graph node that keeps a local and a world transform, a bounding sphere, and two
 * dirty flags. Each method that changes the local transform sets transformDirty and then calls
 * markDirty. markDirty sets dirty on this node and on every ancestor through parent, so an update
 * started at the root reaches the changed subtree. Both flags start true, so a node's first update
 * always computes its world transform. The world getters only return what the last update stored.
 * Subclasses supply render, update and describe, and toString calls describe with an empty prefix
 * and zero indent. Siblings are chained through next.
 */
public abstract class GraphNode {
	
	// name
	public String name;

	// parent
	public SceneGroup parent = null;

	// next
	public GraphNode next;

	// local transformation
	public Transform3 localTransform;
	
	// world transformation
	public Transform3 worldTransform;
	
	// bounding sphere
	public BoundingSphere bounds;

	// transform needs to be set
	public boolean transformDirty;

	// node needs update
	public boolean dirty;

	// enabled flag
	public boolean enabled;

	public GraphNode(String name) {
		this.name = name;
		enabled = true;
		localTransform = new Transform3();
		worldTransform = new Transform3();
		bounds = new BoundingSphere();
		transformDirty = true;
		dirty = true;
	}

	public GraphNode() {
		this("<GraphNode>");
	}

	public abstract void render(RenderContext context, RenderQueue queue);

	// updates this node
	public abstract void update(boolean force);

	public final void markDirty() {
		dirty = true;
		if (parent != null) {
			parent.markDirty();
		}
	}

	// returns a string describing the node
	public String toString() {
		return describe("", 0);
	}

	// returns a string describing the node
	public abstract String describe(String prefix, int indent);

	// translate by x, y, z
	public final void translate(int x, int y, int z) {
		localTransform.translate(x, y, z);
		transformDirty = true;
		markDirty();
	}

	public final void setTranslation(int x, int y, int z) {
		localTransform.setTranslation(x, y, z);
		transformDirty = true;
		markDirty();
	}

	public final Vector3 getLocalTranslation(Vector3 v) {
		return localTransform.getTranslationInto(v);
	}

	public final Vector3 getWorldTranslation(Vector3 v) {
		return worldTransform.getTranslationInto(v);
	}

	public final Vector3 getLocalTranslation() {
		return localTransform.getTranslation();
	}

	public final int getWorldX() {
		return worldTransform.getTranslationX();
	}

	public final int getWorldY() {
		return worldTransform.getTranslationY();
	}

	public final int getWorldZ() {
		return worldTransform.getTranslationZ();
	}

	public final int getWorldAxisZX() {
		return worldTransform.getAxisZX();
	}

	public final int getWorldAxisZY() {
		return worldTransform.getAxisZY();
	}

	public final int getWorldAxisZZ() {
		return worldTransform.getAxisZZ();
	}

	public final void rotate(int x, int y, int z) {
		localTransform.rotate(x, y, z);
		transformDirty = true;
		markDirty();
	}

	// sets the localTransform's yaw, pitch, roll
	public final void setAngles(int yaw, int pitch, int roll) {
		localTransform.setAngles(yaw, pitch, roll);
		transformDirty = true;
		markDirty();
	}

	public final Vector3 getLocalAxisY() {
		return localTransform.getAxisY();
	}

	// copies transform
	public final void applyTransform(Transform3 transform) {
		localTransform.copyFrom(transform);
		transformDirty = true;
		markDirty();
	}

	// sets the matrix columns
	public final void setMatrix(Vector3 u, Vector3 v, Vector3 w) {
		localTransform.setColumns(u, v, w);
		transformDirty = true;
		markDirty();
	}

}
