// The race, screens[0]: the chosen level against the clock, with a ghost of the fastest lap.
public final class RaceScreen extends GameScreen {

	private boolean active;
	private boolean paused;
	private RenderContext camera;
	private ContainerNode cameraScene;
	private AimConstraint follow;
	private Car car;
	private LapCounter lapCounter;
	/**
	 * Times are in milliseconds. raceTime adds up the clamped frame times, and lapStart is the
	 * raceTime at which the current lap began.
	 */
	private long raceTime;
	private long lapStart;
	private long previousFrame;
	private MotionTrack lapTrack;
	private MotionTrack bestTrack;
	/**
	 * A value of 0 means no lap has been completed yet.
	 */
	private long bestLap;
	private SceneElement ghost;
	/**
	 * Entries 9 to 11 hold the position. pose[9] and pose[11] are passed to the lap counter as x
	 * and z, and entries 0 to 8 are the rotation.
	 */
	private float[] pose = new float[12];
	private float[] ghostPose = new float[12];
	// the player's name is typed after the finish, once the driving keys are let go
	private T9Input nameInput;
	private boolean keysReleased;

	public final void activate() {
		// The order matters: the car is placed at the level's start, and the world gets the
		// terrain before the car's body is added to it.
		Player.reset();
		Level.unload();
		Level.load("/content/level/" + (Game.selectedLevel + 1) + ".wb1");
		car = new Car(300, 200, 600, 0, 0, 0, Player.current, null);
		car.place((int) Level.startPosition[0], (int) Level.startPosition[1], (int) Level.startPosition[2], Level.heading);
		Game.cars = new Car[] { car };
		Game.world = new ParticleSystem();
		Game.world.terrain = Level.terrain;
		car.addTo(Game.world);
		camera = RenderContext.create(Game.screenWidth, Game.screenHeight, 796, 5, 8192);
		camera.setTranslation((int) Level.startPosition[0], (int) Level.startPosition[1] + 400, (int) Level.startPosition[2]);
		cameraScene = new ContainerNode("cameraScene");
		cameraScene.addChild(camera);
		follow = new AimConstraint(Player.model, camera);
		cameraScene.addBehaviour(follow);
		camera.setTarget(Player.current);
		Game.renderQueue.setCamera(camera);
		// The ghost is a copy of the player's model and stays hidden until the first lap ends.
		ghost = (SceneElement) Player.model.createNode();
		ghost.enabled = false;
		lapCounter = new LapCounter(Level.checkpoints, Level.laps);
		// The pose is read before newTrack, because every new track starts from the pose.
		pose = car.getPose(pose);
		lapTrack = newTrack();
		bestTrack = null;
		bestLap = 0;
		raceTime = lapStart = 0;
		nameInput = null;
		previousFrame = System.currentTimeMillis();
		Player.setControlEnabled(true);
		paused = false;
		active = true;
	}

	private MotionTrack newTrack() {
		MotionTrack track = new MotionTrack(100, Long.MAX_VALUE);
		track.setFromMatrix(pose);
		return track;
	}

	public final boolean isReady() {
		return active;
	}

	public final void onKey(int keys) {
		long now = System.currentTimeMillis();
		// The time is taken before the pause check, so previousFrame stays current. The elapsed
		// time is capped: a 350 ms gap counts as 100 ms.
		long elapsed = Math.min(now - previousFrame, 100);
		previousFrame = now;
		if (!active || paused)
			return;
		if ((keys & 16384) != 0) {
			Game.screenManager.setScreen(Game.screens[2]);
			return;
		}
		if (nameInput != null) {
			typeName(keys, (int) elapsed);
		} else {
			drive(keys, elapsed);
		}
		// A screen switch in drive or typeName deactivates this screen and nulls the car and
		// ghost, so drawing must stop here.
		if (!active)
			return;
		// The background is filled in 2D first, and only the depth buffer is cleared before the 3D
		// pass so the fill stays visible.
		Game.graphics.setColor(0x3c6986);
		Game.graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
		Game.renderQueue.add(Player.current);
		if (ghost.enabled)
			Game.renderQueue.add(ghost);
		Level.terrain.collectVisible(camera, Game.renderQueue);
		Game.renderTarget.bindTarget(Game.graphics);
		Game.renderTarget.clearDepth();
		Game.renderQueue.render();
		Game.renderTarget.releaseTarget();
		drawHud();
	}

	private void drive(int keys, long elapsed) {
		if (Player.controlEnabled) {
			if ((keys & Game.keyUp) != 0)
				car.accelerate();
			if ((keys & Game.keyDown) != 0)
				car.brake();
			if ((keys & Game.keyLeft) != 0)
				car.turnLeft();
			if ((keys & Game.keyRight) != 0)
				car.turnRight();
		}
		// The world is stepped before the car so that the car reads the settled skeleton.
		Game.world.update(elapsed);
		car.update(elapsed);
		raceTime += elapsed;
		pose = car.getPose(pose);
		lapTrack.recordKeyframe(pose, raceTime - lapStart);
		// The lap is read before pass so that a change shows that a lap ended. With 3 laps,
		// remaining going from 3 to 2 moves the lap from 1 to 2. The last lap stays capped at 3,
		// so isDone catches it instead.
		int lap = lapCounter.getCompleted();
		lapCounter.pass((int) pose[9], (int) pose[11]);
		if (lapCounter.getCompleted() != lap || lapCounter.isDone())
			endLap();
		if (bestTrack != null) {
			ghostPose = bestTrack.sampleMatrix(ghostPose, raceTime - lapStart);
			float[] m = ghostPose;
			// Rotation entries are scaled by 4096 into fixed point, the position is truncated, and
			// the second and third groups are negated.
			ghost.localTransform.setComponents((int) (m[0] * 4096), (int) (m[3] * 4096), (int) (m[6] * 4096), (int) m[9],
					-(int) (m[1] * 4096), -(int) (m[4] * 4096), -(int) (m[7] * 4096), -(int) m[10],
					-(int) (m[2] * 4096), -(int) (m[5] * 4096), -(int) (m[8] * 4096), -(int) m[11]);
			ghost.translate(0, 0, 0);
		}
		follow.update();
		// finish runs only once, since nameInput then sends onKey to typeName and drive is no
		// longer called.
		if (lapCounter.isDone())
			finish();
	}

	// the lap's recording becomes the ghost when the lap is the fastest so far
	private void endLap() {
		long lapTime = raceTime - lapStart;
		// A last keyframe is stored at the exact lap time so the ghost ends where the lap ended.
		lapTrack.record(pose, lapTime);
		if (bestLap == 0 || lapTime < bestLap) {
			bestLap = lapTime;
			bestTrack = lapTrack;
		}
		// Whichever track is best is rewound, so the ghost replays from its start on each new lap.
		bestTrack.rewind();
		ghost.enabled = true;
		lapTrack = newTrack();
		lapStart = raceTime;
	}

	private void finish() {
		int level = Game.selectedLevel;
		// A best time of 0 means none has been recorded yet.
		if (Game.bestTimes[level] == 0 || raceTime < Game.bestTimes[level])
			Game.bestTimes[level] = raceTime;
		// The next level is unlocked unless this is the last level.
		if (Game.unlockedLevel <= level && level < Game.bestTimes.length - 1)
			Game.unlockedLevel = (short) (level + 1);
		Game.saveProgress();
		Player.setControlEnabled(false);
		nameInput = new T9Input(8);
		keysReleased = false;
	}

	private void typeName(int keys, int elapsed) {
		if (!keysReleased) {
			// Input waits until every key is up, so driving keys still held at the finish do not
			// type letters.
			keysReleased = keys == 0;
			return;
		}
		if ((keys & 8192) != 0) {
			nameInput.press(0, 1001);
			Game.playerName = nameInput.text.trim();
			Game.saveProgress();
			Game.screenManager.setScreen(Game.screens[2]);
			return;
		}
		// one key at a time: the lowest bit held
		int key = keys & (2 | 4 | 32 | 64 | 256 | 512 | 1024 | 0x800 | 32768 | 65536 | 131072);
		// key & -key keeps only the lowest set bit. Keys 36 (4 and 32) give 4, and no key gives 0.
		nameInput.press(key & -key, elapsed);
	}

	private void drawHud() {
		TextManager.selectFont(0);
		int level = Game.selectedLevel;
		// HUD lines are spaced by barSize, which is the height of font 0.
		hudText(Game.texts.getString(28).toUpperCase() + " " + lapCounter.getCompleted() + "/" + lapCounter.total, 4, 4);
		hudText(TextFormat.format(raceTime), 4, 4 + Game.barSize);
		hudText(Game.texts.getString(29).toUpperCase() + " " + TextFormat.format(Game.bestTimes[level]), 4, 4 + 2 * Game.barSize);
		if (nameInput != null) {
			TextManager.selectFont(1);
			hudText(Game.texts.getString(30).toUpperCase(), 4, 8 + 4 * Game.barSize);
			hudText(nameInput.text + nameInput.currentChar + "_", 4, 8 + 5 * Game.barSize);
		}
	}

	// draws a line of the HUD at x, y of the turned screen
	private static void hudText(String text, int x, int y) {
		// For orientations 1 and 2 the coordinates are swapped so that the text follows the turned
		// screen, and any other value draws nothing.
		switch (Menu.orientation) {
		case 0:
			TextManager.drawText(text, x, y);
			break;
		case 1:
			TextManager.drawTextDown(text, Game.screenWidth - y, x);
			break;
		case 2:
			TextManager.drawTextUp(text, y, Game.screenHeight - x);
			break;
		}
	}

	public final void deactivate() {
		// Setting active to false makes onKey return at once, before any of the nulled fields are
		// used.
		active = false;
		Player.setControlEnabled(false);
		Player.reset();
		Level.unload();
		Game.world = null;
		Game.cars = null;
		cameraScene = null;
		camera = null;
		follow = null;
		car = null;
		ghost = null;
	}

	public final void pause() {
		paused = true;
		if (Game.musicEnabled)
			Game.music.stop();
	}

	public final void resume() {
		paused = false;
		// the play key that resumes is not a key of the name entry
		keysReleased = false;
		// previousFrame is reset so the paused time does not count as a frame of driving.
		previousFrame = System.currentTimeMillis();
		if (Game.musicEnabled)
			Game.music.resume();
	}
}
