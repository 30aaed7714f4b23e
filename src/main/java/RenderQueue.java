// Collects what the camera sees, layer by layer, and draws it through Graphics3D.
public final class RenderQueue {
	/**
	 * The scene this camera belongs to is brought up to date from its topmost parent, so the
	 * camera's world transform also takes in every ancestor.
	 */
	private RenderContext camera;
	private ItemList[] layers = new ItemList[0];
	// the camera's scene is up to date for this frame
	private boolean cameraReady;

	public final void setCamera(RenderContext camera) {
		this.camera = camera;
	}

	// culls a node and its children through the camera
	public final void add(GraphNode node) {
		// a camera that follows a target is brought up to date every frame, since its target moves
		if (!cameraReady && (camera.dirty || camera.target != null)) {
			GraphNode root = camera;
			while (root.parent != null)
				root = root.parent;
			root.update(false);
			cameraReady = true;
		}
		node.update(false);
		node.render(camera, this);
	}

	public final void add(int layer, SceneElement element) {
		// Layers are created on demand up to the highest index used, and empty layers in between
		// still exist. A negative layer throws.
		if (layer >= layers.length) {
			ItemList[] grown = new ItemList[layer + 1];
			System.arraycopy(layers, 0, grown, 0, layers.length);
			for (int i = layers.length; i < grown.length; i++)
				grown[i] = new ItemList();
			layers = grown;
		}
		layers[layer].add(element);
	}

	// draws the queued elements, then empties the queue for the next frame
	public final void render() {
		camera.draw();
		for (int i = 0; i < layers.length; i++) {
			layers[i].drawAll();
			layers[i].clear();
		}
		// Clearing the flag makes the first add of the next frame update the camera's scene again.
		cameraReady = false;
	}
}
