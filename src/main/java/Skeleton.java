public final class Skeleton {

	// the next skeleton in the world's list
	public Skeleton next = null;

	// child parts and nodes
	private ElementGroup[] children;

	// skeleton's stage coordinates
	public float[] data;

	// the share of a push that the previous positions follow: the friction
	public float friction;
	public int count;

	public boolean[] onGround;
	public boolean collided;
	public boolean active;

	public boolean changed = false;

	// constructor
	public Skeleton(float[] data, float friction, ElementGroup[] children) {
		this.children = children;
		next = null;
		this.data = data;
		this.friction = friction;
		this.count = data.length / 10;
		onGround = new boolean[count];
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

			onGround[i] = false;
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
