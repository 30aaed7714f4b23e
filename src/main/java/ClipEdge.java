/**
 * Keeps a Skeleton vertex out of one triangular half of an axis-aligned box by projecting it at
 * right angles onto one of the box's two diagonals. apply reads and writes the vertex's x at
 * data[index + 4] and y at data[index + 6], and sets the skeleton's collided flag when it moves
 * the vertex. setOrigin shifts the box without changing its shape.
 */
public final class ClipEdge implements Constraint
{

	/**
	 * Keeps the constructor corners for setOrigin and the live bounds for apply. Width and height
	 * must be nonzero, because each slope divides by one of them.
	 */
	public ClipEdge(float x1, float x2, float y1, float y2, short edge)
	{
		left = x1;
		originalX1 = x1;
		top = y1;
		originalY1 = y1;
		right = x2;
		originalX2 = x2;
		bottom = y2;
		originalY2 = y2;
		width = right - left;
		height = bottom - top;
		slope = width / height;
		inverseSlope = height / width;
		side = edge;
	}

	// Moves a vertex lying inside the box onto the box's diagonal edge; side selects the diagonal and the direction of the move
	public final boolean apply(Skeleton skeleton, int index)
	{
		// The bounds are strict, so a vertex lying on the box edge is never moved.
		if(skeleton.data[index + 4] > left && skeleton.data[index + 4] < right && skeleton.data[index + 6] > top && skeleton.data[index + 6] < bottom)
			switch(side)
			{
			default:
				break;

			case 0:
			{
				float y = skeleton.data[index + 6];
				float x = skeleton.data[index + 4];
				// Cases 0 and 3 use the diagonal through (right, top) and (left, bottom). In a 4
				// by 4 box at the origin, vertex (1, 1) projects to (2, 2); case 3 moves it there,
				// and case 0 leaves it because 2 is not below 1.
				float clippedX = y - slope * x - (top + inverseSlope * right);
				clippedX /= -inverseSlope - slope;
				float clippedY = -inverseSlope * clippedX + top + inverseSlope * right;
				if(clippedX < x)
				{
					skeleton.data[index + 4] = clippedX;
					skeleton.data[index + 6] = clippedY;
					skeleton.collided = true;
				}
				break;
			}

			case 1:
			{
				float y = skeleton.data[index + 6];
				float x = skeleton.data[index + 4];
				// Cases 1 and 2 use the diagonal through (left, top) and (right, bottom). Vertex
				// (3, 1) projects to (2, 2), which case 1 accepts because 2 < 3.
				float clippedX = (y + slope * x - (top - inverseSlope * left)) / (inverseSlope + slope);
				float clippedY = inverseSlope * clippedX + top - inverseSlope * left;
				if(clippedX < x)
				{
					skeleton.data[index + 4] = clippedX;
					skeleton.data[index + 6] = clippedY;
					skeleton.collided = true;
				}
				break;
			}

			case 2:
			{
				float y = skeleton.data[index + 6];
				float x = skeleton.data[index + 4];
				float clippedX = (y + slope * x - (top - inverseSlope * left)) / (inverseSlope + slope);
				float clippedY = inverseSlope * clippedX + top - inverseSlope * left;
				if(clippedX > x)
				{
					skeleton.data[index + 4] = clippedX;
					skeleton.data[index + 6] = clippedY;
					skeleton.collided = true;
				}
				break;
			}

			case 3:
			{
				float y = skeleton.data[index + 6];
				float x = skeleton.data[index + 4];
				float clippedX = y - slope * x - (top + inverseSlope * right);
				clippedX /= -inverseSlope - slope;
				float clippedY = -inverseSlope * clippedX + top + inverseSlope * right;
				if(clippedX > x)
				{
					skeleton.data[index + 4] = clippedX;
					skeleton.data[index + 6] = clippedY;
					skeleton.collided = true;
				}
				break;
			}
			}
		// The result is always false, so a move shows only through skeleton.collided.
		return false;
	}

	/**
	 * Each offset is added to the constructor corners rather than to the current bounds, so
	 * repeated calls do not accumulate.
	 */
	public final void setOrigin(int x, int y)
	{
		left = originalX1 + (float)x;
		right = originalX2 + (float)x;
		top = originalY1 + (float)y;
		bottom = originalY2 + (float)y;
	}

	private float originalX1;
	private float originalX2;
	private float originalY1;
	private float originalY2;
	private float left;
	private float right;
	private float top;
	private float bottom;
	private float width;
	private float height;
	private float slope;
	private float inverseSlope;
	private short side;
}
