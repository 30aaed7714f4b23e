// Fixed-point trigonometry of the engine: 4096 is 1.0, and a full turn is 4096 angle units.
public final class FixedMath {
	private static final double UNITS_PER_RADIAN = 4096 / (2 * Math.PI);

	public static int sin(int angle) {
		return (int) (Math.sin(angle / UNITS_PER_RADIAN) * 4096);
	}

	public static int cos(int angle) {
		return (int) (Math.cos(angle / UNITS_PER_RADIAN) * 4096);
	}

	public static int asin(int value) {
		int c = (int) Math.sqrt(Math.max(0, 4096 * 4096 - value * value));
		return atan2(value, c);
	}

	public static int atan2(int y, int x) {
		if (x == 0 && y == 0)
			return 0;
		double ax = Math.abs(x), ay = Math.abs(y);
		double z = Math.min(ax, ay) / Math.max(ax, ay);
		// atan on [0, 1] to within a few thousandths of a radian
		double angle = z * (Math.PI / 4) + z * (1 - z) * (0.2447 + 0.0663 * z);
		if (ay > ax)
			angle = Math.PI / 2 - angle;
		if (x < 0)
			angle = Math.PI - angle;
		if (y < 0)
			angle = -angle;
		return (int) (angle * UNITS_PER_RADIAN);
	}

	// 1 / sqrt of a fixed-point value, as a fixed-point value
	public static int inverseSqrt(int value) {
		if (value <= 0)
			return 0;
		return (int) (4096 * 64 / Math.sqrt(value));
	}
}
