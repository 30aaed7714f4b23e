public abstract class RenderContext extends LeafNode {
	public int angleX;

	public int angleY;

	public Vector3[] frustumPlanes;

	public Vector3[] transformedPlanes;

	public int[] planeDistances;

	public static Vector3 reusableVector = new Vector3();
	public static Vector3 reusableVector2 = new Vector3();
	public static Vector3 reusableVector3 = new Vector3();
	public int width;

	public int height;

	// the inverse of the world transform: world space into the camera's space
	public Transform3 viewTransform = new Transform3();

	// the node the camera follows
	public GraphNode target;

	private static Transform3 reusableMatrix1 = new Transform3();

	public RenderContext(int w, int h, int fov, int m, int n, String name) {
		super(name);

		frustumPlanes = new Vector3[6];

		transformedPlanes = new Vector3[6];
		for (int i = transformedPlanes.length - 1; i >= 0; i--) {
			transformedPlanes[i] = new Vector3();
		}

		planeDistances = new int[6];

		frustumPlanes[0] = new Vector3(0, 0, -4096);
		frustumPlanes[1] = new Vector3(0, 0, 4096);
		frustumPlanes[2] = new Vector3();
		frustumPlanes[3] = new Vector3();
		frustumPlanes[4] = new Vector3();
		frustumPlanes[5] = new Vector3();

		width = w;
		height = h;

		setFrustum(fov, m, n);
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

			reusableVector = worldTransform.getTranslationInto(reusableVector);
			reusableVector2 = worldTransform.getAxisZInto(reusableVector2);

			reusableVector3.copyFrom(reusableVector2);
			reusableVector2.scale(-angleX);
			reusableVector3.scale(-angleY);
			reusableVector2.add(reusableVector);
			reusableVector3.add(reusableVector);

			planeDistances[0] = reusableVector2.dot(transformedPlanes[0]);
			planeDistances[1] = reusableVector3.dot(transformedPlanes[1]);

			planeDistances[2] = reusableVector.dot(transformedPlanes[2]);
			planeDistances[3] = reusableVector.dot(transformedPlanes[3]);
			planeDistances[4] = reusableVector.dot(transformedPlanes[4]);
			planeDistances[5] = reusableVector.dot(transformedPlanes[5]);

			transformDirty = false;
			super.dirty = false;

			switch (DisplaySettings.orientation) {
				case 1:
					reusableMatrix1.reset();
					reusableMatrix1.rotate(0, 0, 1024);
					worldTransform.multiplyInPlace(reusableMatrix1);
					break;
				case 2:
					reusableMatrix1.reset();
					reusableMatrix1.rotate(0, 0, -1024);
					worldTransform.multiplyInPlace(reusableMatrix1);
					break;
			}
			viewTransform = worldTransform.invertInto(viewTransform);
		}
	}

	public void setFrustum(int fov, int m, int n) {
		this.angleX = m;
		this.angleY = n;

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

	public static RenderContext create(int vw, int vh, int fov, int n, int f) {
		return new PerspectiveCamera(vw, vh, fov, n, f);
	}
}
