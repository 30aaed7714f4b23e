/**
 * Runs an array of MenuPage objects. draw updates the current page, and once that page reports
 * done it resets the page chosen by goToPage and makes it current. The input methods forward to
 * the current page, while setPage switches pages immediately.
 */
public final class Menu {

	public static short orientation;
	private MenuPage[] pages;
	public int currentIndex;
	private int nextIndex;

	public Menu() {
		pages = null;
		currentIndex = 0;
		nextIndex = 0;
	}

	public final void start() {
		if (pages != null)
			pages[0].reset();
	}

	public final void draw() {
		if (pages != null && currentIndex < pages.length) {
			pages[currentIndex].update();

			if (pages[currentIndex].done) {
				pages[nextIndex].reset();
				currentIndex = nextIndex;
			}
		}
	}

	/**
	 * Each add copies the pages into an array one longer. The first page added is the one start
	 * resets.
	 */
	public final void addPage(MenuPage page) {
		if (pages != null) {
			MenuPage[] tmp = new MenuPage[pages.length + 1];

			for (int step = 0; step < pages.length; step++)
				tmp[step] = pages[step];

			tmp[pages.length] = page;
			pages = tmp;
		} else {
			pages = new MenuPage[1];

			pages[0] = page;
		}
	}

	public final void selectNext() {
		if (pages != null && currentIndex < pages.length)
			pages[currentIndex].goForward();
	}

	public final void selectPrevious() {
		if (pages != null && currentIndex < pages.length)
			pages[currentIndex].goBack();
	}

	public final void activate() {
		if (pages != null && currentIndex < pages.length)
			pages[currentIndex].requestTransition();
	}

	public final void pressSoftKey(short key) {
		if (pages != null && currentIndex < pages.length)
			pages[currentIndex].requestSlot(key);
	}

	/**
	 * Only queues the next page, which takes over after the current one is done. An index past the
	 * end falls back to 0.
	 */
	public final void goToPage(int i) {
		if (pages != null && i < pages.length)
			nextIndex = i;
		else
			nextIndex = 0;
	}

	public final void setPage(int p) {
		if (pages != null && p < pages.length) {
			currentIndex = p;

			pages[currentIndex].reset();
		}
	}
}
