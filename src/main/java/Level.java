import java.io.DataInputStream;
import java.io.IOException;

// A track, read from a .wb1 file: its tiles with their collision shapes (the terrain), the start, the laps and the checkpoints.
public final class Level {
	public static float[] startPosition = new float[3];
	public static int heading;
	public static TerrainGrid terrain;
	public static int laps;
	// three checkpoints (x, z); a lap ends at the first
	public static int[] checkpoints;

	/*
	 File layout (DataOutputStream): int width, int height (cells of 4096 units, cell i, j centred at i * 4096, j * 4096);
	 float start x, y, z; int heading; int laps; int[6] checkpoints;
	 int chunk count, then each chunk: int shape count, then each shape: byte type and its values
	 (0 BoundsConstraint: 5 floats; 1 CircleConstraint: 7 floats, boolean; 2 ClipEdge: 4 floats, short);
	 then each cell: short chunk, boolean tile.
	 */
	public static void load(String path) {
		try {
			DataInputStream in = new DataInputStream(Level.class.getResourceAsStream(path));
			int width = in.readInt();
			int height = in.readInt();
			for (int i = 0; i < 3; i++)
				startPosition[i] = in.readFloat();
			heading = in.readInt();
			laps = in.readInt();
			// Three x, z pairs, read by LapCounter.
			checkpoints = new int[6];
			for (int i = 0; i < 6; i++)
				checkpoints[i] = in.readInt();
			Constraint[][] chunks = new Constraint[in.readInt()][];
			for (int c = 0; c < chunks.length; c++) {
				chunks[c] = new Constraint[in.readInt()];
				for (int k = 0; k < chunks[c].length; k++)
					chunks[c][k] = readShape(in);
			}
			// Row-major: cell i is column i % width and row i / width.
			int[] chunkIndex = new int[width * height];
			GraphNode[] cells = new GraphNode[width * height];
			// All tiles are nodes of one shared model.
			SceneElement tile = ModelLoader.load(2);
			for (int i = 0; i < cells.length; i++) {
				// The chunk index is read as a signed short.
				chunkIndex[i] = in.readShort();
				if (in.readBoolean()) {
					cells[i] = tile.createNode();
					// A shift of 12 multiplies by 4096. Cell 5 of a width-4 grid sits at 4096, 0,
					// 4096.
					cells[i].setTranslation((i % width) << 12, 0, (i / width) << 12);
				}
			}
			in.close();
			terrain = new TerrainGrid(cells, chunkIndex, chunks, width, height, 2);
		} catch (IOException e) {
			// terrain becomes null on a read error, but values read before the error stay set.
			terrain = null;
		}
	}

	private static Constraint readShape(DataInputStream in) throws IOException {
		// Any type byte other than 0 or 1 is read as a ClipEdge.
		switch (in.readByte()) {
		case 0:
			return new BoundsConstraint(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
		case 1:
			return new CircleConstraint(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readBoolean());
		default:
			return new ClipEdge(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readShort());
		}
	}

	public static void unload() {
		terrain = null;
		checkpoints = null;
	}
}
