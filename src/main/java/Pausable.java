public abstract class Pausable extends Element {
    public Callback target;
    public boolean paused = false;

    public Pausable(Callback target) {
        this.target = target;
    }

    public abstract int getFrameCount();
    public abstract int getLoopCount();
    public abstract int getStartFrame();
    public abstract int getEndFrame();
    public abstract void setFrame(int frame);
    public abstract void setSpeed(int speed);

    public void update() {
        if (target != null) {
            target.update();
        }
    }

    public void onAttach(Menu menu) {
        super.onAttach(menu);
        paused = false;
    }

    public boolean isReady() {
        if (target != null) {
            return target.isActive();
        }
        return false;
    }

    public final boolean isActive() {
        if (target != null) {
            return target.isActive();
        }
        return false;
    }

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
    }
}
