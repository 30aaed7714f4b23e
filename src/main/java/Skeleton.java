/**
 * Points are stored as 10 floats each in data, with distance constraints between them.
 */
public final class Skeleton {

	// the next skeleton in the world's list
	public Skeleton next = null;

	// the distance constraints between its points
	private DistanceConstraints[] constraints;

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
	public Skeleton(float[] data, float friction, DistanceConstraints[] constraints) {
		this.constraints = constraints;
		next = null;
		this.data = data;
		this.friction = friction;
		// A remainder below 10 floats is ignored: 35 floats give 3 points.
		this.count = data.length / 10;
		onGround = new boolean[count];
		active = true;
	}

	// puts the points back at their rest positions
	public final void returnToRest() {
		for (int i = 0; i < count; i++) {
			// Copies slots 1-3 into 4-6 and 7-9. Point 2 copies data[21..23] to [24..26] and
			// [27..29].
			data[10 * i + 7] = data[10 * i + 1];
			data[10 * i + 4] = data[10 * i + 1];
			data[10 * i + 8] = data[10 * i + 2];
			data[10 * i + 5] = data[10 * i + 2];
			data[10 * i + 9] = data[10 * i + 3];
			data[10 * i + 6] = data[10 * i + 3];

			onGround[i] = false;
		}

		// update constraints
		for (int i = 0; i < constraints.length; i++) {
			constraints[i].takeRestLengths();
		}
	}

	// relaxes the distance constraints
	public final void relax() {
		// update constraints
		if (constraints != null) {
			// With null constraints, relax does nothing.
			for (int i = 0; i < constraints.length; i++) {
				constraints[i].relax();
			}
		}
	}
}
