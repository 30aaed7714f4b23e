public abstract class Pausable extends Element {
    public Callback target;
    public boolean paused = false;

    public Pausable(Callback target) {
        this.target = target;
    }

    public void update() {
        if (target != null) {
            target.execute();
        }
    }

    public void start(MenuPage menu) {
        super.start(menu);
        paused = false;
    }

    public boolean isReady() {
        if (target != null) {
            return target.isEnabled();
        }
        return false;
    }

    public final boolean isActive() {
        if (target != null) {
            return target.isEnabled();
        }
        return false;
    }

    // moves the highlight to the neighbouring entry that can take it
    public final Pausable previous() {
        for (Element e = prev; e != null; e = e.prev) {
            if (e instanceof Pausable && ((Pausable) e).isReady()) {
                return moveTo((Pausable) e);
            }
        }
        return null;
    }

    public final Pausable next() {
        for (Element e = next; e != null; e = e.next) {
            if (e instanceof Pausable && ((Pausable) e).isReady()) {
                return moveTo((Pausable) e);
            }
        }
        return null;
    }

    private Pausable moveTo(Pausable entry) {
        paused = false;
        entry.paused = true;
        return entry;
    }

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
    }
}
