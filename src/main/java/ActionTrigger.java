public final class ActionTrigger implements Callback {
    private int eventCode;
    private Menu listener;

    public ActionTrigger(Menu listener, int eventCode) {
        this.listener = listener;
        this.eventCode = eventCode;
    }

    public final boolean isEnabled() {
        return true;
    }

    public final void execute() {
        if (this.listener != null) {
            this.listener.goToPage(this.eventCode);
        }
    }
}
