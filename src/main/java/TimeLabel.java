import javax.microedition.lcdui.Graphics;

/**
 * A menu entry with text at the start and a label at the far end. The text is cut with an ellipsis
 * to leave room for an "99:99:99"-wide label.
 */
public final class TimeLabel extends MenuEntry {

	// strings
	private String text;
	private String label;

	// margin
	private int margin;

	// maximum text box length
	private int maxWidth;

	// position
	private int x;
	private int y;

	// entry height
	private int height;

	private Graphics graphics;

	// visible flag (can be disabled manually)
	private boolean visible;

	// the text's index in the language file, so that it follows the language
	private LanguageLoader strings;
	private int stringIndex = -1;

	/**
	 * stringIndex is kept so start re-reads the text; -1 means fixed text.
	 */
	public TimeLabel(LanguageLoader strings, int stringIndex, String label, int margin, Graphics graphics, Callback listener) {
		this(strings.getString(stringIndex), label, margin, graphics, listener);
		this.strings = strings;
		this.stringIndex = stringIndex;
	}

	public TimeLabel(String text, String label, int margin, Graphics graphics, Callback listener) {
		super(listener);
		this.graphics = graphics;
		this.text = text;
		this.label = label;
		visible = true;
		this.margin = margin;
	}

	// returns whether the entry is selectable (enabled as well)
	public final boolean isSelectable() {
		// Invisible entries are not selectable, so MenuLayout neither lays them out nor draws
		// them.
		return visible;
	}

	public final int getHeight() {
		return height;
	}

	public final int getWidth() {
		return maxWidth;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	// sets x and labels correctly
	public final void setX(int x) {
		// Re-fits the text only when x really changes along the text axis. Note this reads
		// Game.orientation, while draw reads Menu.orientation.
		if (this.x != x && Game.orientation == 0) {
			this.x = x;
			setText(text, label);
		} else {
			this.x = x;
		}
	}

	public final void setY(int y) {
		if (this.y != y && (Game.orientation == 1 || Game.orientation == 2)) {
			this.y = y;
			setText(text, label);
		} else {
			this.y = y;
		}
	}

	public final void draw() {
		// select the text color depending on the entry state
		if (highlighted) {
			// Font 1 means highlighted, 0 enabled, 2 disabled.
			TextManager.selectFont(1);
		} else {
			if (action.isEnabled()) {
				TextManager.selectFont(0);
			} else {
				TextManager.selectFont(2);
			}
		}

		switch (Menu.orientation) {
		case 0:
			// draw string here
			TextManager.drawText(text, x, y);
			// The label is mirrored to the right edge: clip width 240, x 10 and label width 50
			// place it at 180.
			TextManager.drawText(label, graphics.getClipWidth() - x - TextManager.measureText(label), y);

			break;
		case 1:
			// draw string here
			TextManager.drawTextDown(text, x, y);
			// Mirrored along y: clip height 320, y 10 and width 50 give 260.
			TextManager.drawTextDown(label, x, graphics.getClipHeight() - y - TextManager.measureText(label));
			break;
		case 2:
			// draw string here
			TextManager.drawTextUp(text, x, y);
			// Text drawn upward, so the label's width is added rather than subtracted.
			TextManager.drawTextUp(label, x, graphics.getClipHeight() - y + TextManager.measureText(label));

			break;
		}

		// and draw the element
		super.draw();
	}

	/**
	 * Reloads and uppercases the text. height is that of whichever font is current when start
	 * runs.
	 */
	public final void start(MenuPage page) {
		if (stringIndex != -1)
			text = strings.getString(stringIndex);

		// convert to upper case
		text = text.toUpperCase();
		label = label.toUpperCase();

		// get text box length
		switch (Game.orientation) {
		case 0:
			this.maxWidth = graphics.getClipWidth() - 2 * this.margin;
			break;
		case 1:
		case 2:
			this.maxWidth = graphics.getClipHeight() - 2 * this.margin;
			break;
		}

		// entry height
		this.height = TextManager.getCurrentFontHeight();

		// call to super
		super.start(page);
	}

	// sets the text properly
	private void setText(String text, String label) {
		// save parameters
		this.text = text;
		this.label = label;

		// convert to upper case
		this.text = this.text.toUpperCase();
		this.label = this.label.toUpperCase();

		// the text's width
		int width = 0;
		int ellipsisWidth = width;
		// This local shadows the maxWidth field, which start sets and getWidth returns.
		int maxWidth = 0;

		width = TextManager.measureText(this.text);
		switch (Game.orientation) {
		case 0:
			// Clip 240, margin 5, time width 48 and two spaces of 6 leave 240-48-10-6 = 176.
			maxWidth = this.graphics.getClipWidth() - TextManager.measureText("99:99:99") - 2 * margin - TextManager.measureText("  ");
			break;
		case 1:
			maxWidth = this.graphics.getClipHeight() - TextManager.measureText("99:99:99") - 2 * margin - TextManager.measureText("  ");
			break;
		case 2:
			maxWidth = this.graphics.getClipHeight() - TextManager.measureText("99:99:99") - 2 * margin - TextManager.measureText("  ");
			break;
		}

		// cut off if too long
		while (width > maxWidth) {
			// cut one char
			this.text = this.text.substring(0, this.text.length() - 1);

			// just check again
			ellipsisWidth = TextManager.measureText(this.text + "...");

			// append the ellipsis once it fits
			if (ellipsisWidth <= maxWidth) {
				this.text += "...";
			}

			// Once "..." has been appended, width fits and the loop ends.
			width = ellipsisWidth;
		}
	}
}
