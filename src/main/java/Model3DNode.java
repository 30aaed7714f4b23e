import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;

/**
 * Renders an M3G group in immediate mode using the transform built in render.
 */
public final class Model3DNode extends SceneElement {
	
	/* temporary objects */
	private static Transform scratchTransform = new Transform();
	/**
	 * Static scratch buffers shared by all instances, so draw must not run from two threads at
	 * once.
	 */
	private static float[] matrixBuffer = new float[16];

	/* other stuff */
	private Node root;

	/**
	 * Shared by every instance and created only by the first public constructor, with depth test
	 * and depth write off.
	 */
	private static CompositingMode compositingMode;

	public Model3DNode(String name, String filePath) {
		super(name);

		// loads the model
		loadModel(filePath);

		// set don't care ID
		id = 0;
		if(compositingMode == null) {
			compositingMode = new CompositingMode();
			compositingMode.setDepthTestEnable(false);
			compositingMode.setDepthWriteEnable(false);
		}
	}

	/**
	 * The copy shares root with its source, so textures applied through either one affect both.
	 */
	private Model3DNode(Model3DNode source) {
		super(source.name + "Copy");
		id = 0;
		root = source.root;
		layer = source.layer;
		enabled = source.enabled;
	}

	// loads the model from the given file
	private void loadModel(String m3gFilename) {
		try {
			// load all objects from M3G file
			Object3D[] objectList = Loader.load(m3gFilename + ".m3g");

			// find correct object
			for (int i = 0; i < objectList.length; i++) {
				if (objectList[i] instanceof Group) {
					root = (Node) objectList[i];
					break;
				}
			}
		} catch (Exception e) {
			root = null;
		}
	}

	public final void draw() {
		if (root == null) {
			return;
		}

		// save matrix
		transform.toFloatArray(matrixBuffer);

		// Transform.set reads row-major, so entries 3, 7 and 11 are the translation column and are
		// cleared.
		matrixBuffer[3] = matrixBuffer[7] = matrixBuffer[11] = 0;

		scratchTransform.set(matrixBuffer);

		// render the model
		DefaultRenderTarget.graphics3D.render(root, scratchTransform);
	}

	public final void render(RenderContext context, RenderQueue queue) {
		if (enabled) {
			// determine 3d world matrix
			transform = context.viewTransform.multiply(worldTransform, transform);

			// queue up with the Queue
			queue.add(layer, this);
		}
	}

	// copies the object3d
	public final GraphNode createNode() {
		return new Model3DNode(this);
	}

	public final void accept(RenderState state) {
		if (root != null) {
			// root is always a Group, from loadModel or a copy. state must be a TextureState or
			// the cast throws.
			applyTexturesTo((Group) root, ((TextureState) state).textures);
		}
	}

	// Assigns textures to the 3D mesh (recursively)
	private void applyTexturesTo(Group group, Texture2D[] textures) {
		// Handle all children
		for (int i = 0; i < group.getChildCount(); i++) {
			// Get the current child
			Node child = group.getChild(i);

			// Handle meshes
			if (child instanceof Mesh) {
				// Determine the texture ID for this mesh
				int textureId = ((Mesh) child).getUserID();

				// Handle all submeshes (application of the same appearance)
				for (int j = 0; j < ((Mesh) child).getSubmeshCount(); j++) {
					// Get the correct appearance
					Appearance appearance = ((Mesh) child).getAppearance(j);

					// Modify the appearance
					appearance.setMaterial(null);
					// The material is removed and the shared compositing mode is set on every
					// submesh appearance.
					appearance.setCompositingMode(compositingMode);

					// set the correct texture
					if (appearance.getTexture(0) != null) {
						// Only appearances that already have a texture in unit 0 are changed. The
						// mesh user ID picks the texture, IDs past the array's end fall back to
						// entry 0, and a null array clears unit 0.
						if (textures != null) {
							// texture exists, but textureId is not valid
							if (textureId >= textures.length) {
								appearance.setTexture(0, textures[0]);
							} else {
								// texture exists and textureId is valid
								appearance.setTexture(0, textures[textureId]);
							}
						} else {
							appearance.setTexture(0, null);
						}
					}
				}
			}

			// Handle sub-groups recursively
			else if (child instanceof Group) {
				// Recursion depth follows group nesting.
				applyTexturesTo((Group) child, textures);
			}
		}
	}
}
