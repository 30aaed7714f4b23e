/**
 * Moves one point of a Skeleton's data array onto a circle when it lies strictly inside a
 * rectangular box. With keepInside set, a point closer to the centre than the radius is pushed out
 * to the radius; otherwise a point farther away is pulled in. Three trailing values are then eased
 * toward the point by the skeleton's friction. setOrigin shifts the box and the centre from their
 * constructor values.
 */
public final class CircleConstraint implements Constraint {
	private float minX;
	private float maxX;
	private float minY;
	private float maxY;
       
       private float originX, originY;
       private float originMinY, originMinX;
       private float originMaxY, originMaxX;

	private float radius;
	private float centerX;
	private float centerY;

	private boolean keepInside;

	public CircleConstraint(float xo, float x1, float yo, float y1,
			float radius, float cx, float cy, boolean inside) {
		minX = xo;
                originMinX = xo;
		maxX = x1;
                originMaxX = x1;
		minY = yo;
                originMinY = yo;
		maxY = y1;
                originMaxY = y1;
		this.radius = radius;
		centerX = cx;
                originX = cx;
		centerY = cy;
                originY = cy;
		keepInside = inside;
	}

	public final boolean apply(Skeleton s, int off) {
		// The comparisons are strict, so a point on the box edge or outside it is left untouched.
		if (!(s.data[off + 4] > minX
				&& s.data[off + 4] < maxX
				&& s.data[off + 6] > minY
				&& s.data[off + 6] < maxY)) {
			return false;
		}

		float x = s.data[off + 4] - centerX;
		float y = s.data[off + 6] - centerY;
		
		float dst = (float) Math.sqrt(x * x + y * y);

		// push the point back onto the circle and drag the trailing values after it
		if ((dst < radius && keepInside) || (dst > radius && !keepInside)) {
			// Scales the offset so the distance becomes exactly radius. For example, centre (0,0),
			// radius 10, point (3,4): dst is 5, x gains 5*3/5 = 3 and y gains 4, giving (6,8).
			s.data[off + 4] += (radius - dst) * x / dst;
			s.data[off + 6] += (radius - dst) * y / dst;

			// Each trailing value moves by friction times its gap; with friction 0.5, data[off+4]
			// 6 and data[off+7] 2, data[off+7] becomes 4.
			s.data[off + 7] += (s.data[off
					+ 4] - s.data[off + 7])
					* s.friction;
			s.data[off + 8] += (s.data[off
					+ 5] - s.data[off + 8])
					* s.friction;
			s.data[off + 9] += (s.data[off
					+ 6] - s.data[off + 9])
					* s.friction;

			s.collided = true;
		}

		// Both paths return false, so callers learn of a correction only through s.collided.
		return false;
	}
        
        /**
         * The offsets are added to the constructor values and do not accumulate, so calling
         * setOrigin(5,0) twice leaves minX at its original value plus 5.
         */
        public final void setOrigin(int dx, int dy) {
            minX = originMinX + dx;
            maxX = originMaxX + dx;
            centerX = originX + dx;
            
            minY = originMinY + dy;
            maxY = originMaxY + dy;
            centerY = originY + dy;
        }

}
