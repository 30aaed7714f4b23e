/**
 * Keeps one point of a Skeleton from dropping below a floor height while that point lies inside a
 * rectangle that setOrigin can move. apply reads a 10-float record at offset in s.data: slots 4
 * and 6 must lie strictly inside the bounds, slot 5 is compared with floor, and s.onGround is
 * indexed by offset/10.
 */
public final class BoundsConstraint implements Constraint
{
	private float floor;
	/**
	 * Initial bounds are kept so setOrigin can shift from them rather than from the current
	 * bounds.
	 */
	private float initialMinX;
	private float initialMaxX;
	private float initialMinY;
	private float initialMaxY;
	private float minX;
	private float maxX;
	private float minY;
	private float maxY;
	
	public BoundsConstraint(float MinX, float MaxX, float MinY, float MaxY, float FloorY)
	{
		//init constraint values
		minX= MinX;
		initialMinX=MinX;
		maxX= MaxX;
		initialMaxX=MaxX;
		
		minY= MinY;
		initialMinY=MinY;
		maxY= MaxY;
		initialMaxY=MaxY;
				
		floor= FloorY;
	}
	
	//collide
	public final boolean apply(Skeleton s, int offset)
	{
		if 
		( 
			s.data[offset+4] > minX && s.data[offset+4] < maxX && 
			s.data[offset+6] > minY && s.data[offset+6] < maxY 
		)
		{
			if (s.data[offset+5] < floor)
			{
				s.data[offset+5] = floor;
				// Pulls slots 7 to 9 toward slots 4 to 6 by s.friction, e.g. 2 toward 4 with
				// friction 0.5 gives 3.
				s.data[offset+7] += ( s.data[offset+4] - s.data[offset+7] ) * s.friction;
				s.data[offset+8] += ( s.data[offset+5] - s.data[offset+8] ) * s.friction;
				s.data[offset+9] += ( s.data[offset+6] - s.data[offset+9] ) * s.friction;
				
				s.onGround[offset/10]=true;
				return true;
			}
			else
				s.onGround[offset/10]=false;
		}
		
		return false;
	}
	
	//shift the bounds by an offset from their initial values
	public final void setOrigin(int X, int Y)
	{
		// Offsets are added to the constructor bounds, so repeated calls replace rather than
		// accumulate; floor is not shifted.
		minX= initialMinX+X;
		maxX= initialMaxX+X;
		minY= initialMinY+Y;
		maxY= initialMaxY+Y;
	}
}
