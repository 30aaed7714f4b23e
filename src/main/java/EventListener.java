public final class EventListener {

	public static short textAlign;
	private Menu[] screens;
	public int currentIndex;
	private int nextIndex;

	public EventListener() {
		screens = null;
		currentIndex = 0;
		nextIndex = 0;
	}

	public final void startFirst() {
		if (screens != null)
			screens[0].reset();
	}

	public final void updateCurrent() {
		if (screens != null && currentIndex < screens.length) {
			screens[currentIndex].update();

			if (screens[currentIndex].done) {
				screens[nextIndex].reset();
				currentIndex = nextIndex;
			}
		}
	}

	public final void addScreen(Menu sh) {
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

	public final void pauseCurrent() {
		if (screens != null && currentIndex < screens.length)
			screens[currentIndex].goForward();
	}

	public final void stopCurrent() {
		if (screens != null && currentIndex < screens.length)
			screens[currentIndex].goBack();
	}

	public final void resumeCurrent() {
		if (screens != null && currentIndex < screens.length)
			screens[currentIndex].requestTransition();
	}

	public final void sendKey(short key) {
		if (screens != null && currentIndex < screens.length)
			screens[currentIndex].requestSlot(key);
	}

	public final void setNextIndex(int i) {
		if (screens != null && i < screens.length)
			nextIndex = i;
		else
			nextIndex = 0;
	}

	public final void switchTo(int p) {
		if (screens != null && p < screens.length) {
			currentIndex = p;

			screens[currentIndex].reset();
		}
	}
}
