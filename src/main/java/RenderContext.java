/**
 * Camera node that keeps six culling planes and a view transform in step with its world transform.
 * The plane normals live in camera space; update rotates them into world space, derives each
 * plane's offset, applies an optional roll and inverts the result into viewTransform, and
 * isVisible tests spheres against the planes. The static cameraPosition, nearPoint and farPoint
 * are shared by all cameras.
 */
public abstract class RenderContext extends LeafNode {
	public int near;

	public int far;

	public Vector3[] frustumPlanes;

	public Vector3[] transformedPlanes;

	public int[] planeDistances;

	public static Vector3 cameraPosition = new Vector3();
	public static Vector3 nearPoint = new Vector3();
	public static Vector3 farPoint = new Vector3();
	public int width;

	public int height;

	// the inverse of the world transform: world space into the camera's space
	public Transform3 viewTransform = new Transform3();

	// the node the camera follows
	public GraphNode target;

	private static Transform3 rollMatrix = new Transform3();

	public RenderContext(int w, int h, int fov, int near, int far, String name) {
		super(name);

		frustumPlanes = new Vector3[6];

		transformedPlanes = new Vector3[6];
		for (int i = transformedPlanes.length - 1; i >= 0; i--) {
			transformedPlanes[i] = new Vector3();
		}

		planeDistances = new int[6];

		// Slot 0 is the near plane and slot 1 is the far plane; slots 2 to 5 must exist before
		// setFrustum fills them in place from the sine and cosine of half the field of view.
		frustumPlanes[0] = new Vector3(0, 0, -4096);
		frustumPlanes[1] = new Vector3(0, 0, 4096);
		frustumPlanes[2] = new Vector3();
		frustumPlanes[3] = new Vector3();
		frustumPlanes[4] = new Vector3();
		frustumPlanes[5] = new Vector3();

		width = w;
		height = h;

		setFrustum(fov, near, far);
	}

	public final void update(boolean force) {
		if (transformDirty || force) {
			if (super.parent != null)
				worldTransform = super.parent.worldTransform.multiply(
						localTransform, worldTransform);
			else
				worldTransform.copyFrom(localTransform);

			transformedPlanes = worldTransform
					.transformVectors(frustumPlanes, transformedPlanes);

			// The near and far points lie near and far units along the negative local Z axis from
			// the camera position; each offset is a point on the plane dotted with its normal, and
			// the four side planes pass through the camera.
			cameraPosition = worldTransform.getTranslationInto(cameraPosition);
			nearPoint = worldTransform.getAxisZInto(nearPoint);

			farPoint.copyFrom(nearPoint);
			nearPoint.scale(-near);
			farPoint.scale(-far);
			nearPoint.add(cameraPosition);
			farPoint.add(cameraPosition);

			planeDistances[0] = nearPoint.dot(transformedPlanes[0]);
			planeDistances[1] = farPoint.dot(transformedPlanes[1]);

			planeDistances[2] = cameraPosition.dot(transformedPlanes[2]);
			planeDistances[3] = cameraPosition.dot(transformedPlanes[3]);
			planeDistances[4] = cameraPosition.dot(transformedPlanes[4]);
			planeDistances[5] = cameraPosition.dot(transformedPlanes[5]);

			transformDirty = false;
			super.dirty = false;

			// The roll is applied after the planes are computed, so culling ignores it while
			// worldTransform and viewTransform include it; any other orientation value adds no
			// roll.
			switch (DisplaySettings.orientation) {
				case 1:
					rollMatrix.reset();
					rollMatrix.rotate(0, 0, 1024);
					worldTransform.multiplyInPlace(rollMatrix);
					break;
				case 2:
					rollMatrix.reset();
					rollMatrix.rotate(0, 0, -1024);
					worldTransform.multiplyInPlace(rollMatrix);
					break;
			}
			viewTransform = worldTransform.invertInto(viewTransform);
		}
	}

	public void setFrustum(int fov, int near, int far) {
		this.near = near;
		this.far = far;

		int s = FixedMath.sin(fov >> 1);
		int c = FixedMath.cos(fov >> 1);

		frustumPlanes[2].set(c, 0, -s);
		frustumPlanes[3].set(-c, 0, -s);
		frustumPlanes[4].set(0, -c, -s);
		frustumPlanes[5].set(0, c, -s);
	}

	public final boolean isVisible(BoundingSphere sphere) {
		for (int i = 5; i >= 0; i--) {
			int d = sphere.center.dot(transformedPlanes[i]) - planeDistances[i];

			// A sphere is rejected only when it lies wholly on the negative side of one plane; for
			// example, a signed distance of -50 with radius 40 rejects it, while radius 60 keeps
			// it.
			if (d < -sphere.radius) {
				return false;
			}
		}
		return true;
	}

	public final void render(RenderContext camera, RenderQueue renderQueue) {
	}

	public abstract void draw();

	public final void setTarget(GraphNode node) {
		target = node;
	}

	public static RenderContext create(int vw, int vh, int fov, int near, int far) {
		return new PerspectiveCamera(vw, vh, fov, near, far);
	}
}
