/**
 * Manages a width by height grid of terrain cells, each 4096 fixed-point units wide.
 * collectVisible queues the cell nodes in a square around the camera. setWindow picks a clamped
 * rectangle of cells, and nextBatch then walks it row by row, moving each cell's Constraint list
 * to that cell's corner, until isDone reports the walk is finished. setWindow must run before that
 * loop.
 */
public final class TerrainGrid {
    private int width;
    private int height;
    private int radius;
    private GraphNode[] cells;
    private Vector3 position;

    private Constraint[][] chunkTable;
    private int[] chunkIndex;
    private int minX;
    private int minY;
    private int maxX;
    private int maxY;
    private int cursorX;
    private int cursorY;
    public boolean[] visited;

    public TerrainGrid(
        GraphNode[] cells,
        int[] chunkIndex,
        Constraint[][] chunkTable,
        int width,
        int height,
        int radius) {
        this.cells = cells;
        this.chunkIndex = chunkIndex;
        this.chunkTable = chunkTable;

        cursorY = 0;
        cursorX = 0;
        maxY = 0;
        maxX = 0;
        minY = 0;
        minX = 0;
        this.width = width;
        this.height = height;
        this.radius = radius;

        visited = new boolean[width * height];
        int i;
        for (i = 0; i < visited.length; i++) {
            visited[i] = true;
        }

        position = new Vector3();
    }

    public final void collectVisible(RenderContext context, RenderQueue queue) {
        position = context.getWorldTranslation(position);

        // round fixed-point coordinates to cell indices
        int startX = ((position.x + 2048) >> 12) - radius;
        int startY = ((position.z + 2048) >> 12) - radius;
        for (int i = startX; i <= startX + 2 * radius; i++) {
            for (int j = startY; j <= startY + 2 * radius; j++) {
                if (
                    i >= 0 && i < width &&
                        j >= 0 && j < height &&
                        cells[i + j * width] != null) {
                    queue.add(cells[i + j * width]);
                }
            }
        }
    }

    public final void setWindow(int x, int y, int halfSize) {
        minX = (x - halfSize + 2048) >> 12;
        minY = (y - halfSize + 2048) >> 12;
        maxX = (x + halfSize + 2048) >> 12;
        maxY = (y + halfSize + 2048) >> 12;
        // Clamping keeps the window inside the grid even when the point lies outside it.
        minX = Math.max(Math.min(minX, width - 1), 0);
        minY = Math.max(Math.min(minY, height - 1), 0);
        maxX = Math.max(Math.min(maxX, width - 1), 0);
        maxY = Math.max(Math.min(maxY, height - 1), 0);

        cursorX = minX;
        cursorY = minY;
    }

    public final Constraint[] nextBatch() {
        // chunkIndex maps a cell to a row of chunkTable; cells mapped to the same row share
        // Constraint objects, so each batch repositions them.
        Constraint[] chunks = chunkTable[chunkIndex[cursorX + cursorY * width]];
        int i = 0;
        for (; i < chunks.length; i++) {
            chunks[i].setOrigin(cursorX << 12, cursorY << 12);
        }

        // On the last row cursorX steps past maxX, which isDone treats as finished; with a
        // one-cell window, one call leaves cursorX = maxX + 1.
        if (cursorX == maxX && cursorY < maxY) {
            cursorX = minX;
            cursorY += 1;
        } else {
            cursorX += 1;
        }

        return chunks;
    }

    public final boolean isDone() {
        if (cursorX <= maxX || cursorY < maxY) {
            return false;
        }

        return true;
    }
}
