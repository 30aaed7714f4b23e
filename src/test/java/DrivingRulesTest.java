import static org.junit.Assert.*;

import org.junit.Test;

// The rules the race rests on: the track's shapes, the soft body of the car, the lap counter, the ghost's recording and the name entry.
public class DrivingRulesTest {

	// one point (10 floats: weight, rest x y z, position x y z, previous x y z) at x, y, z
	private static Skeleton point(float x, float y, float z) {
		float[] data = new float[10];
		// Position and previous position are equal, so the point starts with no velocity.
		data[4] = data[7] = x;
		data[5] = data[8] = y;
		data[6] = data[9] = z;
		return new Skeleton(data, 0.2F, new DistanceConstraints[0]);
	}

	@Test
	public void theGroundLiftsPointsWithinItsCellOnly() {
		// The cell spans 2048 on each side of its origin at x 4096. The point at x 0 lies 4096
		// away, outside the cell.
		BoundsConstraint ground = new BoundsConstraint(-2048, 2048, -2048, 2048, 0);
		ground.setOrigin(4096, 0);
		Skeleton below = point(4096, -50, 0);
		assertTrue(ground.apply(below, 0));
		assertEquals(0, below.data[5], 0);
		assertTrue(below.onGround[0]);
		Skeleton elsewhere = point(0, -50, 0);
		assertFalse(ground.apply(elsewhere, 0));
		assertEquals(-50, elsewhere.data[5], 0);
	}

	@Test
	public void circlesKeepPointsInsideOrOut() {
		CircleConstraint arena = new CircleConstraint(-2048, 2048, -2048, 2048, 1000, 0, 0, false);
		Skeleton outside = point(1500, 0, 0);
		arena.apply(outside, 0);
		assertEquals(1000, outside.data[4], 0.5);
		assertTrue(outside.collided);
		CircleConstraint pillar = new CircleConstraint(-2048, 2048, -2048, 2048, 1000, 0, 0, true);
		pillar.setOrigin(4096, 0);
		Skeleton inside = point(4096, 0, 500);
		pillar.apply(inside, 0);
		assertEquals(1000, inside.data[6], 0.5);
	}

	@Test
	public void anEdgeMovesAPointOntoTheDiagonalOfItsBox() {
		// side 0 keeps points out of the corner of the largest x and z
		ClipEdge edge = new ClipEdge(0, 100, 0, 100, (short) 0);
		Skeleton corner = point(90, 0, 90);
		edge.apply(corner, 0);
		assertEquals(50, corner.data[4], 0.5);
		assertEquals(50, corner.data[6], 0.5);
		assertTrue(corner.collided);
		Skeleton inner = point(20, 0, 20);
		edge.apply(inner, 0);
		assertEquals(20, inner.data[4], 0);
	}

	private static float distance(float[] d, int a, int b) {
		float dx = d[a + 4] - d[b + 4], dy = d[a + 5] - d[b + 5], dz = d[a + 6] - d[b + 6];
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	@Test
	public void theCarKeepsItsShapeOnTheGroundAndStopsAtAWall() {
		Level.load("/content/level/1.wb1");
		SceneGroup root = new SceneGroup("car");
		Car car = new Car(300, 200, 600, 0, 0, 0, root, null);
		// the start of level 1 is a bend, open to the east and south; its north wall is 1000 from the centre line
		car.place((int) Level.startPosition[0], 150, (int) Level.startPosition[2], 2048);
		ParticleSystem world = new ParticleSystem();
		world.terrain = Level.terrain;
		car.addTo(world);
		float[] data = ((SoftBox) Phone.field(car, "body")).skeleton.data;
		// Offsets 0 and 60 are the first and seventh points, at 10 floats each.
		float diagonal = distance(data, 0, 60);
		// This runs 100 steps of 40 ms, four seconds of driving.
		for (int i = 0; i < 100; i++) {
			car.accelerate();
			world.update(40);
			car.update(40);
		}
		// The first four points stay within 20 of ground height.
		for (int p = 0; p < 40; p += 10)
			assertEquals(0, data[p + 5], 20);
		assertEquals(diagonal, distance(data, 0, 60), diagonal * 0.05);
		// All eight points stay no more than 50 past the north wall.
		for (int p = 0; p < 80; p += 10)
			assertTrue(data[p + 6] > Level.startPosition[2] - 1000 - 50);
		// The first point comes to rest 600 in front of the wall, the third constructor argument.
		assertEquals(Level.startPosition[2] - 1000 + 600, data[6], 50);
		// the wall's push is what makes the phone vibrate
		assertTrue(((SoftBox) Phone.field(car, "body")).skeleton.collided);
	}

	@Test
	public void theCarComesToRestWhenTheThrottleIsLetGo() {
		Level.load("/content/level/1.wb1");
		Car car = new Car(300, 200, 600, 0, 0, 0, new SceneGroup("car"), null);
		car.place((int) Level.startPosition[0], 150, (int) Level.startPosition[2], 0);
		ParticleSystem world = new ParticleSystem();
		world.terrain = Level.terrain;
		// a world steps before any car has joined it
		world.update(40);
		car.addTo(world);
		for (int i = 0; i < 20; i++) {
			car.accelerate();
			world.update(40);
			car.update(40);
		}
		for (int i = 0; i < 100; i++) {
			world.update(40);
			car.update(40);
		}
		// The speed must reach exactly zero, not just approach it.
		assertEquals(0, (Float) Phone.field(car, "speed"), 0);
		float z = car.getPose(new float[12])[11];
		for (int i = 0; i < 100; i++) {
			world.update(40);
			car.update(40);
		}
		// Once stopped, the car may drift at most 1 in z over four more seconds.
		assertEquals(z, car.getPose(new float[12])[11], 1);
	}

	@Test
	public void theCameraMovesOntoItsTargetAndAimsFromFarAway() {
		SceneGroup target = new SceneGroup("car");
		target.setTranslation(1000, 0, 2000);
		target.update(true);
		SceneGroup camera = new SceneGroup("camera");
		camera.setTranslation(500, 0, 0);
		camera.update(true);
		AimConstraint follow = new AimConstraint(target, camera);
		follow.mode = 1;
		for (int i = 0; i < 2; i++) {
			follow.update();
			camera.update(true);
			// 180 above the target and a twelfth of its forward axis behind
			assertEquals(1000, camera.getWorldX());
			assertEquals(180, camera.getWorldY());
			// 4096 / 12 truncates to 341.
			assertEquals(2000 - 4096 / 12, camera.getWorldZ());
		}
		// a rig without a source or a camera is created unlinked
		assertFalse(new CameraRig(null, camera, new Vector3(0, 0, 4096)).isEnabled());
		assertFalse(new CameraRig(target, null, new Vector3(0, 0, 4096)).isEnabled());
		// fixed-point products of far positions (16.0 and more)
		Vector3 far = new Vector3(40 * 4096, 0, 0);
		// The result is the product scaled down by 4096, which is 3,276,800. The unscaled product,
		// about 1.3e10, would not fit in an int.
		assertEquals(40 * 4096 * 20, far.dot(new Vector3(20 * 4096, 0, 0)));
		assertEquals(-40 * 4096 * 20, far.cross(new Vector3(0, 0, 20 * 4096), new Vector3()).y);
	}

	@Test
	public void aLapEndsAfterTheCheckpointsInTheirOrder() {
		// There are three checkpoints as x, z pairs and two laps. The counter starts on lap 1.
		LapCounter laps = new LapCounter(new int[] { 0, 0, 10000, 0, 10000, 10000 }, 2);
		assertEquals(1, laps.getCompleted());
		// Passing checkpoints out of order counts nothing.
		laps.pass(10000, 10000);
		laps.pass(0, 0);
		assertEquals(1, laps.getCompleted());
		// A pass near a checkpoint, not exactly on it, still counts.
		laps.pass(10500, -300);
		laps.pass(10000, 10000);
		laps.pass(0, 0);
		assertEquals(2, laps.getCompleted());
		assertFalse(laps.isDone());
		// After the last lap, isDone turns true while the completed count stays at the total.
		laps.pass(10000, 0);
		laps.pass(10000, 10000);
		laps.pass(0, 0);
		assertTrue(laps.isDone());
		assertEquals(2, laps.getCompleted());
	}

	private static float[] pose(float x, float z) {
		return new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1, x, 0, z };
	}

	@Test
	public void aRecordedLapPlaysBackBetweenItsKeyframes() {
		MotionTrack track = new MotionTrack(100, Long.MAX_VALUE);
		track.setFromMatrix(pose(0, 0));
		track.recordKeyframe(pose(0, 0), 0);
		track.recordKeyframe(pose(50, 0), 50);
		track.recordKeyframe(pose(100, 0), 100);
		track.record(pose(200, 0), 200);
		track.recordKeyframe(pose(300, 0), 300);
		track.rewind();
		float[] m = new float[12];
		// Halfway between the keyframes at 100 and 200 gives x 150, with the rotation kept as
		// identity.
		assertEquals(150, track.sampleMatrix(m, 150)[9], 1);
		assertEquals(1, m[0], 0.01);
		assertEquals(200, track.sampleMatrix(m, 200)[9], 1);
		assertEquals(-10000, track.sampleMatrix(m, 250)[10], 0);
		track.rewind();
		// Rewinding lets an earlier time be sampled again.
		assertEquals(50, track.sampleMatrix(m, 50)[9], 1);
	}

	@Test
	public void theNameIsTypedByTappingTheNumberKeys() {
		T9Input name = new T9Input(3);
		// The second argument is milliseconds. A second press of the same key within the time
		// cycles the letter.
		name.press(2, 200);
		name.press(0, 50);
		name.press(2, 200);
		assertEquals('B', name.currentChar);
		// another key takes the letter
		name.press(65536, 200);
		assertEquals("B", name.text);
		assertEquals('D', name.currentChar);
		// More than a second of idle time takes the pending letter.
		name.press(0, 1001);
		assertEquals("BD", name.text);
		// Key 0x800 deletes and returns 1.
		assertEquals(1, name.press(0x800, 200));
		assertEquals("B", name.text);
		name.press(1024, 200);
		name.press(0, 1001);
		name.press(32768, 200);
		name.press(0, 1001);
		name.press(2, 200);
		assertEquals("BW1", name.text);
		// a delete takes the last letter and the one not yet taken; the next key starts afresh
		T9Input fresh = new T9Input(3);
		for (int next : new int[] { 0, 1024 }) {
			fresh.press(2, 200);
			fresh.press(65536, 200);
			assertEquals(1, fresh.press(0x800, 200));
			fresh.press(next, 200);
			fresh.press(0, 1001);
		}
		assertEquals("W", fresh.text);
	}
}
