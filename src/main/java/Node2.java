public abstract class Node2 extends GraphNode {
	public int scale;

	public Node2(String name) {
		super(name);
		scale = 0;
	}

	public Node2() {
		scale = 0;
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

			int radius = (Math.max(Math.max(Math.abs(ws[0]), Math.abs(ws[1])),
					Math.abs(ws[2])) * scale) >> 12;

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
		for (int j = 0; j < ind; j++)
			s += "  ";

		s += name + " |\t" + bounds.center.x + "\t\t"
				+ bounds.center.y + "\t\t" + bounds.center.z + "\t\t"
				+ bounds.radius + "\n";
		return s;
	}
}
