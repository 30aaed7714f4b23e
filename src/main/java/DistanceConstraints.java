// Distance constraints between pairs of a skeleton's points, which keep a soft body in shape.
public final class DistanceConstraints {
	private Skeleton skeleton;
	// offsets of the two points of each pair into the skeleton's data
	private int[] pairs;
	private float[] restLengths;

	public DistanceConstraints(Skeleton skeleton, int[] pairs) {
		this.skeleton = skeleton;
		this.pairs = pairs;
		restLengths = new float[pairs.length / 2];
		for (int i = 0; i < restLengths.length; i++)
			restLengths[i] = distance(pairs[2 * i], pairs[2 * i + 1], 1);
	}

	private float distance(int a, int b, int field) {
		float[] d = skeleton.data;
		float dx = d[b + field] - d[a + field];
		float dy = d[b + field + 1] - d[a + field + 1];
		float dz = d[b + field + 2] - d[a + field + 2];
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	// takes the present distances as the rest lengths, after the skeleton was set back to its rest pose
	public final void takeRestLengths() {
		for (int i = 0; i < restLengths.length; i++)
			restLengths[i] = distance(pairs[2 * i], pairs[2 * i + 1], 4);
	}

	// relaxes every pair towards its rest length; each point moves by its weight
	public final void relax() {
		float[] d = skeleton.data;
		for (int i = 0; i < restLengths.length; i++) {
			int a = pairs[2 * i], b = pairs[2 * i + 1];
			float length = distance(a, b, 4);
			// d[a] and d[b] are the weights; a point with weight zero does not move.
			float weights = d[a] + d[b];
			if (length == 0 || weights == 0)
				continue;
			// The two moves add up to the whole error. For length 12, rest 10 and weights 1 and 1,
			// each point moves 1 towards the other, giving 10.
			float error = (length - restLengths[i]) / (length * weights);
			for (int k = 4; k < 7; k++) {
				float delta = (d[b + k] - d[a + k]) * error;
				d[a + k] += delta * d[a];
				d[b + k] -= delta * d[b];
			}
		}
	}
}
