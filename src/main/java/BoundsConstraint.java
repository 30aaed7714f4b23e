public final class BoundsConstraint implements Constraint
{
	private float floor;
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
	public final boolean apply(Skeleton s, int ragBodyIndex)
	{
		if 
		( 
			s.data[ragBodyIndex+4] > minX && s.data[ragBodyIndex+4] < maxX && 
			s.data[ragBodyIndex+6] > minY && s.data[ragBodyIndex+6] < maxY 
		)
		{
			if (s.data[ragBodyIndex+5] < floor)
			{
				s.data[ragBodyIndex+5] = floor;
				s.data[ragBodyIndex+7] += ( s.data[ragBodyIndex+4] - s.data[ragBodyIndex+7] ) * s.length;
				s.data[ragBodyIndex+8] += ( s.data[ragBodyIndex+5] - s.data[ragBodyIndex+8] ) * s.length;
				s.data[ragBodyIndex+9] += ( s.data[ragBodyIndex+6] - s.data[ragBodyIndex+9] ) * s.length;
				
				s.dirty[ragBodyIndex/10]=true;
				return true;
			}
			else
				s.dirty[ragBodyIndex/10]=false;
		}
		
		return false;
	}
	
	//shift the bounds by an offset from their initial values
	public final void setOrigin(int X, int Y)
	{
		minX= initialMinX+X;
		maxX= initialMaxX+X;
		minY= initialMinY+Y;
		maxY= initialMaxY+Y;
	}
}
