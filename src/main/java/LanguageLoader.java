/*
 * Loads a table of 65 localized strings from a bundled resource picked by language index and hands
 * them out by position; the table and the index are static, so every instance shares whatever the
 * last loadLanguage call read.
 */
import java.io.DataInputStream;
import java.io.InputStream;

public final class LanguageLoader {

	private static String[] strings = new String[65];

	private static int language = 0;

	/**
	 * Load the language file
	 * 
	 * @param lang index of the language to load
	 */
	public final void loadLanguage(int lang) {
		language = lang;
		InputStream is = null;

		String suffix = "_b";

		try {
			// An index outside 0 to 5 leaves the stream null, so the first read fails and the
			// catch below runs.
			switch (language) {
				case 0:
					is = getClass().getResourceAsStream("/de" + suffix + ".lang");
					break;
				case 1:
					is = getClass().getResourceAsStream("/gb" + suffix + ".lang");
					break;
				case 2:
					is = getClass().getResourceAsStream("/fr" + suffix + ".lang");
					break;
				case 3:
					is = getClass().getResourceAsStream("/it" + suffix + ".lang");
					break;
				case 4:
					is = getClass().getResourceAsStream("/es" + suffix + ".lang");
					break;
				case 5:
					is = getClass().getResourceAsStream("/tu" + suffix + ".lang");
					break;
			}

			DataInputStream dis = new DataInputStream(is);
			for (int i = 0; i < strings.length; i++) {
				strings[i] = dis.readUTF();
			}
			dis.close();
		} catch (Exception e) {
			// Any failure, such as a missing resource or a file with fewer than 65 entries,
			// overwrites every entry with the marker, including entries already read.
			for (int i = 0; i < strings.length; i++) {
				strings[i] = "<ERROR|LANG>";
			}
		}
	}

	/**
	 * Get the string # i
	 */
	public final String getString(int i) {
		return strings[i];
	}

	public static int getLanguage() {
		return language;
	}
}
