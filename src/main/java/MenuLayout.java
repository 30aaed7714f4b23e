import javax.microedition.lcdui.Graphics;

/**
 * Lays out selectable children along the current orientation and animates them in (state 3) and
 * out (state 2). A highlight box eases toward the highlighted entry. State 1 is idle.
 */
public final class MenuLayout extends Element {

	// left margin and total
	private int left;

	// top margin and span
	private int top;

	// the highlight box's size
	private int boxHeight;
	private int boxWidth;

	// right margin
	private int right;
	private int startRight;

	// bottom margin
	private int bottom;
	private int startBottom;

	// menu length (related to orientation)
	private int offset;
	private int span;

	// currently selected option
	private int selectedIndex;

	// actual animation length
	private int step;

	// animation state
	private short state;

	// graphics object
	private Graphics graphics;

	// the size the highlight box moves to
	private int targetWidth;
	private int targetHeight;

	// the highlight box's position
	private int boxY;
	private int boxX;

	// the position the highlight box moves to
	private int targetX;
	private int targetY;

	// reference to owner
	private MenuPage page;

	// constructor
	public MenuLayout(int left, int top, int right, int bottom, Graphics graphics) {
		// total width and height
		this.startRight = right;
		this.right = right;
		this.startBottom = bottom;
		this.bottom = bottom;

		this.left = left;
		this.top = top;
		this.offset = top;
		// Only a placeholder; start overwrites span for every orientation.
		this.span = bottom - left;

		// graphics
		this.graphics = graphics;

		// page
		page = null;
	}

	// update
	public final void draw() {
		// configure correct dimming box
		computeBounds();

		// update target
		boxX = targetX + (boxX - targetX) / 2;
		// Each frame halves the remaining distance, and integer division lands exactly on the
		// target: from 40 toward 10 the box goes 25, 17, 13, 11, 10.
		boxY = targetY + (boxY - targetY) / 2;

		// update over
		boxWidth = targetWidth + (boxWidth - targetWidth) / 2;
		boxHeight = targetHeight + (boxHeight - targetHeight) / 2;

		// brigtening rectangle
		graphics.setColor(0xFFFFFF);
		// The box is drawn first so entries draw over it.
		graphics.drawRoundRect(boxX, boxY, boxWidth, boxHeight, 2, 2);

		// now dispatch correct rendering method
		Element child;

		switch (state) {
		case 1:
			// just loop through children, should be drawn over dimming box
			// draw correct entry
			for (child = firstChild; child != null; child = child.next) {
				// Non-selectable children are never drawn by this layout.
				if (child.isSelectable()) {
					child.draw();
				}
			}

			break;
		// Reverse animation. Moves are cumulative, entry k by step*k, and step doubles from 1, so
		// after n frames entry k has moved k*(2^n-1).
		case 2:
			// index of current menu entry
			int index = 1;

			// draw needs to be shifted to the right
			switch(Menu.orientation) {
			case 0:
				for (child = firstChild; child != null; child = child.next) {
					if (child.isSelectable()) {
						// set correct coordinates
						child.setX(child.getX() + step * index++);

						// draw
						child.draw();
					}
				}

				break;
			case 1:
				for (child = firstChild; child != null; child = child.next) {
					if (child.isSelectable()) {
						// set correct coordinates
						child.setY(child.getY() + step * index++);

						// draw
						child.draw();
					}
				}

				break;
			case 2:
				for (child = firstChild; child != null; child = child.next) {
					if (child.isSelectable()) {
						// set correct coordinates
						child.setY(child.getY() - step * index++);

						// draw
						child.draw();
					}
				}

				break;
			}

			// add step
			step <<= 1;

			// stop if enough
			if (step > bottom) {
				// Ends once step exceeds the total height. page comes from start, so start must
				// have run before startReverse.
				state = 1;
				page.unlock();
			}

			break;
		// Intro animation. Entry k is placed absolutely at offset+step*k, and step halves from the
		// total height: 60 gives 60, 30, 15, 7, 3, 1, 0. The frame drawn at step 0 sets idle.
		case 3:
			// index of current menu entry
			index = 1;

			switch(Menu.orientation) {
			case 0:
				// side entries moved to the right
				for (child = firstChild; child != null; child = child.next) {
					if (child.isSelectable()) {
						// set correct coordinates
						child.setX(offset + step * index++);

						// draw
						child.draw();
					}
				}

				break;
			case 1:
				// side entries moved to the right
				for (child = firstChild; child != null; child = child.next) {
					if (child.isSelectable()) {
						// set correct coordinates
						child.setY(offset + step * index++);

						// draw
						child.draw();
					}
				}

				break;
			case 2:
				// side entries moved to the right
				for (child = firstChild; child != null; child = child.next) {
					if (child.isSelectable()) {
						// set correct coordinates
						child.setY(startBottom - offset - step * index++);

						// draw
						child.draw();
					}
				}

				break;
			}

			// set new state if enough
			if (step == 0) {
				state = 1;
			}

			step >>= 1;
			break;
		}
	}

	/**
	 * Finds the first selectable, highlighted MenuEntry. Its index counts only selectable
	 * MenuEntries. When the index changes, the box restarts from the old target. With nothing
	 * highlighted, nothing changes.
	 */
	private void computeBounds() {
		// index of entry
		int index = 0;

		// find the highlighted entry
		for (Element child = firstChild; child != null; child = child.next) {
			// make sure that child is selectable
			if (child.isSelectable()) {
				// check for correct selected entry
				if (child instanceof MenuEntry) {
					// cast to entry
					MenuEntry entry = (MenuEntry) child;

					// the highlighted entry
					if (entry.highlighted) {
						// check if this new entry
						if (index != selectedIndex) {
							// set previous to previous target
							boxWidth = targetWidth;
							boxHeight = targetHeight;

							// current is previous
							boxX = targetX;
							boxY = targetY;

							// target is current
							switch(Menu.orientation) {
							case 0:
								// The box is 4 wider than the entry and shifted left 2, so it pads
								// 2 on each side.
								targetWidth = child.getWidth() + 4;
								targetHeight = child.getHeight();
								targetX = child.getX() - 2;
								targetY = child.getY() + 2;

								break;
							case 1:
								// Rotated orientations swap width and height because the text runs
								// vertically.
								targetWidth = child.getHeight();
								targetHeight = child.getWidth() + 4;
								targetX = child.getX() - 20;
								targetY = child.getY() - 2;

								break;
							case 2:
								targetWidth = child.getHeight();
								targetHeight = child.getWidth() + 4;
								targetX = child.getX() + 2;
								targetY = child.getY() - child.getWidth() - 3;
								break;
							}

							// update selected
							selectedIndex = index;
						}

						// Later entries are not examined.
						return;
					}

					// else update index
					index++;
				}
			}
		}
	}

	public final int getHeight() {
		return bottom;
	}

	// returns menu width
	public final int getWidth() {
		return right;
	}

	public final int getX() {
		return offset;
	}

	public final int getY() {
		return span;
	}

	public final void setX(int offset) {
		this.offset = offset;
	}

	public final void setY(int span) {
		this.span = span;
	}

	// starts the menu
	public final void start(MenuPage page) {
		// save page
		this.page = page;

		// starts children and calculate total height
		bottom = 0;

		// bottom becomes the sum of the selectable children's heights. It is what getHeight
		// returns and the animation's length.
		for (Element child = firstChild; child != null; child = child.next) {
			if (child.isSelectable()) {
				child.start(page);
				bottom += child.getHeight();
			}
		}

		// This local offset shadows the field; it is a running sum of heights. The field is
		// reached as this.offset.
		int offset = 0;
		
		switch(Menu.orientation) {
		case 0:
			this.offset = top;
			// Entries stack so the block ends at span. With span 200 and total height 60, the
			// first entry sits at 140.
			this.span = startBottom - left;

			// now set child's coordinates
			for (Element child = firstChild; child != null; child = child.next) {
				if (child.isSelectable()) {
					// y-coordinate
					child.setY(span - bottom + offset);

					// x coordinate
					child.setX(this.offset);

					// add for next y coordinate
					offset += child.getHeight();
				}
			}
			break;
		case 1:
			// Lays out from lastChild backwards through prev, with x starting 19 past span.
			this.offset = top;
			this.span = left;

			// now set child's coordinates
			for (Element child = lastChild; child != null; child = child.prev) {
				if (child.isSelectable()) {
					// y-coordinate
					child.setY(this.offset);

					// x coordinate
					child.setX(span + offset + 19);

					// add for next y coordinate
					offset += child.getHeight();
				}
			}

			break;
		case 2:
			this.offset = top;
			this.span = startRight - left;

			// now set child's coordinates
			for (Element child = firstChild; child != null; child = child.next) {
				if (child.isSelectable()) {
					// y-coordinate
					child.setY(startBottom - this.offset);

					// x coordinate
					child.setX(span - bottom + offset);

					// add for next y coordinate
					offset += child.getHeight();
				}
			}
			break;
		}

		// The box starts at zero size on the layout origin. selectedIndex -1 makes computeBounds
		// treat any highlighted entry as new.
		targetHeight = 0;
		targetWidth = 0;
		boxHeight = boxWidth = 0;

		// current and target position
		switch(Menu.orientation) {
		case 0:
			boxX = this.offset;
			boxY = span;
			targetX = this.offset;
			targetY = span;
			break;
		case 1:
			boxY = this.offset;
			boxX = span;
			targetY = this.offset;
			targetX = span;
			break;
		case 2:
			boxY = this.offset;
			boxX = span;
			targetY = this.offset;
			targetX = span;
			break;
		}

		// no option selected
		selectedIndex = -1;

		// set actual length of menu and state
		step = bottom;

		// The page stays locked until a reverse animation finishes.
		page.lock();
		state = 3;
		
		// configure correct dimming box
		computeBounds();
	}

	// starts the menu in reverse
	public final void startReverse(MenuPage page) {
		for (Element child = firstChild; child != null; child = child.next) {
			if (child.isSelectable()) {
				child.startReverse(page);
			}
		}

		// Does not set page; it reuses the one saved by start.
		step = 1;
		state = 2;
	}

	// menus are always selectable
	public final boolean isSelectable() {
		return true;
	}
}
