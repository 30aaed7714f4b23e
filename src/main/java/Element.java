// A part of a menu page: a page is a list of sibling elements, and a layout keeps its entries as children.
public abstract class Element {

	// siblings
	public Element next;
	public Element prev;

	// children
	public Element firstChild;
	public Element lastChild;

	public abstract int getWidth();
	public abstract int getHeight();
	public abstract int getX();
	public abstract int getY();
	public abstract void setX(int x);
	public abstract void setY(int y);

	public void draw() {
	}

	public void start(MenuPage page) {
	}

	public void startReverse(MenuPage page) {
	}

	// laid out and drawn by a layout
	public boolean isSelectable() {
		return true;
	}

	// puts a child at the head of the child list
	public final void add(Element child) {
		// New children go to the head, so children are listed in reverse order of adding.
		child.prev = null;
		child.next = firstChild;
		if (firstChild != null)
			firstChild.prev = child;
		else
			lastChild = child;
		firstChild = child;
	}

	// appends an element to the end of the siblings
	public final void append(Element element) {
		Element last = this;
		// Walks to the end from any sibling. element.next is kept, so a chain is appended whole.
		while (last.next != null)
			last = last.next;
		last.next = element;
		element.prev = last;
	}

	public final void attach(MenuPage page) {
		for (Element e = this; e != null; e = e.next)
			e.start(page);
	}

	// highlights and returns the first entry that can take the highlight
	public final MenuEntry firstItem() {
		// Depth first: each element is checked before its children, and only the entry returned is
		// highlighted.
		for (Element e = this; e != null; e = e.next) {
			if (e instanceof MenuEntry && ((MenuEntry) e).isReady()) {
				((MenuEntry) e).highlighted = true;
				return (MenuEntry) e;
			}
			MenuEntry found = e.firstChild != null ? e.firstChild.firstItem() : null;
			if (found != null)
				return found;
		}
		return null;
	}

	public final void startTransition(MenuPage page) {
		for (Element e = this; e != null; e = e.next)
			e.startReverse(page);
	}

	// draws each sibling
	public void update() {
		// Draws this element and the siblings after it, not children.
		for (Element e = this; e != null; e = e.next)
			e.draw();
	}
}
