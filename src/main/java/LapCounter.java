public final class LapCounter {

	// the checkpoints (x, z)
	private int[] checkpoints;

	// laps left, the next checkpoint, and the laps in all
	private int remaining;
	private int step;
	public int total;

	// constructor
	public LapCounter(int[] checkpoints, int laps) {
		// set attributes
		this.checkpoints = checkpoints;
		this.remaining = laps;
		this.total = laps;

		// start with point one
		step = 1;
	}

	// returns whether the race is done
	public final boolean isDone() {
		// A LapCounter made with 0 laps is done from the start.
		if (remaining == 0) {
			return true;
		}

		return false;
	}

	// checks the car's position
	public final void pass(int x, int z) {
		// the next checkpoint is passed, within some tolerance
		if (Math.abs(x - checkpoints[2 * step]) < 1000
				&& Math.abs(z - checkpoints[2 * step + 1]) < 1000) {
			// a lap ends at the first checkpoint
			if (step == 0) {
				remaining--;
			}

			// shift position in point array
			step++;

			// check if end of checkpoints array is reached
			if (step > 2) {
				step = 0;
			}
		}
	}

	// returns the current lap
	public final int getCompleted() {
		// Gives the lap being driven. With total 3: 1 at the start, and still 3 once remaining
		// reaches 0.
		return Math.min(total - remaining + 1, total);
	}

}
