// The bounding sphere of a scene node, which the camera tests against its frustum.
public final class BoundingSphere {
	public Vector3 center = new Vector3();
	public int radius;

	public final void set(int x, int y, int z, int r) {
		center.set(x, y, z);
		radius = r;
	}

	// grows the sphere to enclose the other one
	public final void merge(BoundingSphere other) {
		// Differences are taken as long, so squaring does not overflow int.
		long dx = other.center.x - center.x;
		long dy = other.center.y - center.y;
		long dz = other.center.z - center.z;
		int distance = (int) Math.sqrt((double) (dx * dx + dy * dy + dz * dz));
		if (distance + other.radius <= radius)
			return;
		if (distance + radius <= other.radius) {
			set(other.center.x, other.center.y, other.center.z, other.radius);
			return;
		}
		// Neither sphere holds the other. With radius 10, other radius 10 and distance 30:
		// newRadius 25, center moves 15 towards other. Distance is nonzero here, since distance 0
		// always takes an early return.
		int newRadius = (distance + radius + other.radius) / 2;
		int shift = newRadius - radius;
		center.set(center.x + (int) (dx * shift / distance), center.y + (int) (dy * shift / distance), center.z + (int) (dz * shift / distance));
		radius = newRadius;
	}
}
