public final class ActionTrigger implements Callback {
    private int eventCode;
    private EventListener listener;

    public ActionTrigger(EventListener listener, int eventCode) {
        this.listener = listener;
        this.eventCode = eventCode;
    }

    public final boolean isComplete() {
        return true;
    }

    public final void fire() {
        if (this.listener != null) {
            this.listener.onEvent(this.eventCode);
        }
    }
}
