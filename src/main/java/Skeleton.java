public final class Skeleton {

	// parent
	public Skeleton parent = null;

	// child parts and nodes
	private ElementGroup[] children;

	// skeleton's stage coordinates
	public float[] data;

	// skeleton length
	public float length;
	public int count;

	public boolean[] dirty;
	public boolean visible;
	public boolean active;

	public boolean changed = false;

	// constructor
	public Skeleton(float[] data, float length, ElementGroup[] children) {
		this.children = children;
		parent = null;
		this.data = data;
		this.length = length;
		this.count = data.length / 10;
		dirty = new boolean[count];
		active = true;
	}

	// copies and updates points
	public final void syncPoints() {
		for (int i = 0; i < count; i++) {
			data[10 * i + 7] = data[10 * i + 1];
			data[10 * i + 4] = data[10 * i + 1];
			data[10 * i + 8] = data[10 * i + 2];
			data[10 * i + 5] = data[10 * i + 2];
			data[10 * i + 9] = data[10 * i + 3];
			data[10 * i + 6] = data[10 * i + 3];

			dirty[i] = false;
		}

		// update children
		for (int i = 0; i < children.length; i++) {
			children[i].syncPoints();
		}
	}

	// resets associated objects
	public final void reset() {
		// update children
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				children[i].reset();
			}
		}
	}
}
