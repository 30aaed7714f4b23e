/*
 * Menu entry that alternates between two language-table strings. The current index starts at the
 * low one; start loads and measures its text, and each update call swaps to the other index and
 * reloads the text in uppercase. draw picks a font by highlight and enabled state and a direction
 * from Menu.orientation.
 */
import javax.microedition.lcdui.Graphics;

public final class Toggle extends MenuEntry {

	private LanguageLoader strings;
	private int firstIndex;
	private int secondIndex;
	private int currentIndex;
	private String text;
	private int posX;
	private int posY;
	private int width;
	private int height;

	public Toggle(LanguageLoader strings, int low, int high, Graphics g, Callback action) {
		super(action);

		this.strings = strings;

		firstIndex = low;
		currentIndex = low;
		secondIndex = high;
	}

	public final void draw() {
		if (highlighted)
			TextManager.selectFont(1);
		else if (action.isEnabled())
			TextManager.selectFont(0);
		else
			TextManager.selectFont(2);

		switch (Menu.orientation) {
			case 0:
				TextManager.drawText(text, posX, posY);
				break;
			case 1:
				TextManager.drawTextDown(text, posX, posY);
				break;
			case 2:
				TextManager.drawTextUp(text, posX, posY);
				break;
		}

		super.draw();
	}

	public final void update() {
		super.update();

		// If both indices are equal, the text never changes.
		if (currentIndex == firstIndex)
			currentIndex = secondIndex;
		else
			currentIndex = firstIndex;

		// Width and height are not recomputed here, so they keep the size measured in start.
		text = strings.getString(currentIndex);
		text = text.toUpperCase();
	}

	public final boolean isReady() {
		return true;
	}

	public final int getHeight() {
		return height;
	}

	public final int getWidth() {
		return width;
	}

	public final int getX() {
		return posX;
	}

	public final int getY() {
		return posY;
	}

	public final void setX(int x) {
		posX = x;
	}

	public final void setY(int y) {
		posY = y;
	}

	public final void start(MenuPage page) {
		text = strings.getString(currentIndex);
		text = text.toUpperCase();

		// The text is measured with font 0, whatever font draw later selects.
		width = TextManager.measureTextIn(text, 0);
		height = TextManager.getFontHeight(0);

		super.start(page);
	}
}
