/**
 * Collects scene elements and draws them in two passes, every draw and then every drawOverlay, so
 * overlays come after all base drawing. clear only resets count and keeps the array for reuse.
 */
public final class ItemList {
    public SceneElement[] items = null;
    public int count = 0;

    public final void add(SceneElement element) {
        if(items == null) {
            items = new SceneElement[1];
            items[0] = element;
            count = 1;
            return;
        }

        // A full array grows by exactly one slot, copying the old entries.
        if(count == items.length) {
            SceneElement[] grown = new SceneElement[items.length + 1];
            System.arraycopy(items, 0, grown, 0, items.length);
            grown[items.length] = element;
            items = grown;
            count++;
            return;
        }

        items[count] = element;
        count++;
    }

    public final void clear() {
        count = 0;
    }

    public final void drawAll() {
        int i;
        for(i = 0; i < count; i++) {
            items[i].draw();
        }

        for(i = 0; i < count; i++) {
            items[i].drawOverlay();
        }
    }
}
