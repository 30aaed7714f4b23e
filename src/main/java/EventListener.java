public final class EventListener {

	public static short orientation;
	private Menu[] screens;
	public int currentIndex;
	private int nextIndex;

	public EventListener() {
		screens = null;
		currentIndex = 0;
		nextIndex = 0;
	}

	public final void start() {
		if (screens != null)
			screens[0].reset();
	}

	public final void draw() {
		if (screens != null && currentIndex < screens.length) {
			screens[currentIndex].update();

			if (screens[currentIndex].done) {
				screens[nextIndex].reset();
				currentIndex = nextIndex;
			}
		}
	}

	public final void addPage(Menu sh) {
		if (screens != null) {
			Menu[] tmp = new Menu[screens.length + 1];

			for (int step = 0; step < screens.length; step++)
				tmp[step] = screens[step];

			tmp[screens.length] = sh;
			screens = tmp;
		} else {
			screens = new Menu[1];

			screens[0] = sh;
		}
	}

	public final void selectNext() {
		if (screens != null && currentIndex < screens.length)
			screens[currentIndex].goForward();
	}

	public final void selectPrevious() {
		if (screens != null && currentIndex < screens.length)
			screens[currentIndex].goBack();
	}

	public final void activate() {
		if (screens != null && currentIndex < screens.length)
			screens[currentIndex].requestTransition();
	}

	public final void pressSoftKey(short key) {
		if (screens != null && currentIndex < screens.length)
			screens[currentIndex].requestSlot(key);
	}

	public final void goToPage(int i) {
		if (screens != null && i < screens.length)
			nextIndex = i;
		else
			nextIndex = 0;
	}

	public final void setPage(int p) {
		if (screens != null && p < screens.length) {
			currentIndex = p;

			screens[currentIndex].reset();
		}
	}
}
