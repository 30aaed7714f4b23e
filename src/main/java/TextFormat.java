// Formats a time in milliseconds as minutes:seconds:hundredths, as wide as "99:99:99".
public final class TextFormat {
	public static String format(long ms) {
		if (ms <= 0)
			return "--:--:--";
		long hundredths = ms / 10;
		return twoDigits(Math.min(hundredths / 6000, 99)) + ":" + twoDigits(hundredths / 100 % 60) + ":" + twoDigits(hundredths % 100);
	}

	private static String twoDigits(long value) {
		return (value < 10 ? "0" : "") + value;
	}
}
