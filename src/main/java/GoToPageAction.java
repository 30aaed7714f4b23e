/**
 * A menu callback that switches its menu to a fixed page when chosen; it is always enabled and
 * does nothing without a menu.
 */
public final class GoToPageAction implements Callback {
    private int page;
    private Menu menu;

    public GoToPageAction(Menu menu, int page) {
        this.menu = menu;
        this.page = page;
    }

    public final boolean isEnabled() {
        return true;
    }

    public final void execute() {
        if (this.menu != null) {
            this.menu.goToPage(this.page);
        }
    }
}
