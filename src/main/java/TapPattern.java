public final class TapPattern {

	// tap points
	private int[] points;

	// tap step and remaining
	private int remaining;
	private int step;
	public int total;

	// constructor
	public TapPattern(int[] points, int length) {
		// set attributes
		this.points = points;
		this.remaining = length;
		this.total = length;

		// start with point one
		step = 1;
	}

	// returns whether pattern is done
	public final boolean isDone() {
		if (remaining == 0) {
			return true;
		}

		return false;
	}

	// checks user input
	public final void tap(int x, int y) {
		// Check if it is the correct sequence of the stroke
		// and grant some tolerance
		if (Math.abs(x - points[2 * step]) < 1000
				&& Math.abs(y - points[2 * step + 1]) < 1000) {
			// adjust total amount of pattern to remove
			if (step == 0) {
				remaining--;
			}

			// shift position in point array
			step++;

			// check if end of points array is reached
			if (step > 2) {
				step = 0;
			}
		}
	}

	// returns the amount of completed steps
	public final int getCompleted() {
		return Math.min(total - remaining + 1, total);
	}

}
