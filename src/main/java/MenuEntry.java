/**
 * A selectable menu element bound to a Callback. update runs the callback instead of drawing
 * anything, and start clears the highlight when its page starts. isReady and isActive both report
 * the callback's enabled state, and are false without a callback. previous and next walk the
 * sibling list, skipping anything that is not a ready entry. They move the highlight flag from
 * this entry to the one found and return it. At either end they return null and leave the
 * highlight unchanged.
 */
public abstract class MenuEntry extends Element {
    public Callback action;
    public boolean highlighted = false;

    public MenuEntry(Callback action) {
        this.action = action;
    }

    public void update() {
        if (action != null) {
            action.execute();
        }
    }

    public void start(MenuPage page) {
        super.start(page);
        highlighted = false;
    }

    public boolean isReady() {
        if (action != null) {
            return action.isEnabled();
        }
        return false;
    }

    public final boolean isActive() {
        if (action != null) {
            return action.isEnabled();
        }
        return false;
    }

    // moves the highlight to the neighbouring entry that can take it
    public final MenuEntry previous() {
        for (Element e = prev; e != null; e = e.prev) {
            if (e instanceof MenuEntry && ((MenuEntry) e).isReady()) {
                return moveTo((MenuEntry) e);
            }
        }
        return null;
    }

    public final MenuEntry next() {
        for (Element e = next; e != null; e = e.next) {
            if (e instanceof MenuEntry && ((MenuEntry) e).isReady()) {
                return moveTo((MenuEntry) e);
            }
        }
        return null;
    }

    private MenuEntry moveTo(MenuEntry entry) {
        highlighted = false;
        entry.highlighted = true;
        return entry;
    }

    public final void highlight() {
        highlighted = true;
    }

    public final void unhighlight() {
        highlighted = false;
    }
}
