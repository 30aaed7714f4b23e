/*
 * Menu entry that draws one uppercase line of text, taken either from the shared language table by
 * index or from a literal string. start resolves and measures the text; draw picks a font from the
 * highlight and enabled state and a text direction from Menu.orientation, drawing no text for
 * other orientation values.
 */
import javax.microedition.lcdui.Graphics;

public final class StaticLabel extends MenuEntry {

	private LanguageLoader strings;
	private int stringIndex;
	private String text;
	private int posX;
	private int posY;
	private int width;
	private int height;

	public StaticLabel(LanguageLoader strings, int stringIndex, Graphics g, Callback action) {
		super(action);

		this.strings = strings;
		this.stringIndex = stringIndex;
	}

	public StaticLabel(String text, Graphics g, Callback action) {
		super(action);

		// The value -1 marks a literal label, so start keeps the given text instead of looking it
		// up.
		stringIndex = -1;

		this.text = text;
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
		if (stringIndex != -1)
			text = strings.getString(stringIndex);

		text = text.toUpperCase();

		// The text is measured with whichever font is current at this point, not the one draw
		// later selects.
		width = TextManager.measureText(text);
		height = TextManager.getCurrentFontHeight();

		super.start(page);
	}
}
