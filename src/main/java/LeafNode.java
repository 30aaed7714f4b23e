/**
 * Scene node without children whose bounding sphere follows its world transform: update combines
 * the parent's world transform with the local one, centres the sphere on the translation and
 * scales the radius, while describe builds one debug line.
 */
public abstract class LeafNode extends GraphNode {
	public int boundingRadius;

	public LeafNode(String name) {
		super(name);
		boundingRadius = 0;
	}

	public LeafNode() {
		boundingRadius = 0;
	}

	/**
	 * Update the node
	 * 
	 * @param force forcing
	 */
	public void update(boolean force) {
		if (transformDirty || force) {
			if (parent != null)
				worldTransform = parent.worldTransform.multiply(localTransform,
						worldTransform);
			else
				worldTransform.copyFrom(localTransform);

			int[] ws = worldTransform.scale;

			// Uses the largest absolute axis scale; for example, scales 8192, 4096 and -12288 with
			// boundingRadius 100 give 12288*100>>12 = 300.
			int radius = (Math.max(Math.max(Math.abs(ws[0]), Math.abs(ws[1])),
					Math.abs(ws[2])) * boundingRadius) >> 12;

			bounds
					.set(worldTransform.getTranslationX(), worldTransform
							.getTranslationY(), worldTransform
							.getTranslationZ(), radius);

			transformDirty = false;
			dirty = false;
		}
	}

	/**
	 * Describes the object (Debug)
	 */
	public final String describe(String s, int ind) {
		// Indents two spaces per level and returns a new string, so the caller must keep the
		// result.
		for (int j = 0; j < ind; j++)
			s += "  ";

		s += name + " |\t" + bounds.center.x + "\t\t"
				+ bounds.center.y + "\t\t" + bounds.center.z + "\t\t"
				+ bounds.radius + "\n";
		return s;
	}
}
