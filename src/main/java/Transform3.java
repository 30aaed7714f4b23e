/**
 * Holds an affine transform in fixed-point integers where 4096 is 1: a per-axis scale, a 3x3
 * rotation stored column-major, and a translation. Transforms are composed with multiply or
 * multiplyInPlace, inverted with invertInto, applied to vectors, and exported as a 3x4 fixed array
 * or a 4x4 float array. Euler angles are cached beside the matrix. setAngles rebuilds the rotation
 * from them in the convention picked by order. Any method that writes the matrix directly sets
 * dirty, so rotate first recovers the angles through computeAngles before adding its deltas.
 */
public final class Transform3
{
	/**
	 * Picks which of the six Euler conventions setAngles and computeAngles use; only the
	 * constructor assigns it, and copyFrom does not copy it.
	 */
	private short order;
	
	/**
	 * Per-axis scale with 4096 as 1, kept apart from rotation so the rotation can be transposed
	 * and turned back into angles; toFixedArray multiplies scale[c] into column c.
	 */
	public int[] scale;
	/**
	 * Stored column-major, index = row + 3*column, so rotation[6..8] is the Z column that
	 * getAxisZInto returns.
	 */
	private int[] rotation;
	private int[] translation;
	
	/**
	 * Match rotation only while dirty is false; rotate adds its deltas to these values.
	 */
	private int angleX;
	private int angleY;
	private int angleZ;
	
	/**
	 * Set true whenever rotation is written other than through setAngles or reset; copyFrom copies
	 * it from the source.
	 */
	private boolean dirty;
	
	public Transform3()
	{
		//init vars
		scale= new int[3];
		rotation = new int[9];
		translation= new int[3];
		
		//set identity
		reset();
		
		//default order
		order= 4;
	}
	
	//resetIdentity
	public final void reset()
	{
		//set scale to 1
		scale[0]= scale[1]= scale[2]=4096;
		
		//set rotation to identity
		rotation[0]=4096; rotation[3]=0; rotation[6]=0;
		rotation[1]=0; rotation[4]=4096; rotation[7]=0;
		rotation[2]=0; rotation[5]=0; rotation[8]=4096;
		
		//set translation to 0
		translation[0]=translation[1]=translation[2]=0;
		
		//reset angles
		angleZ=angleY=angleX=0;
		
		//not dirty
		dirty=false;
	}
	
	//set
	public final void copyFrom(Transform3 other)
	{
		// Copies element-wise into this object's own arrays, so references already taken from the
		// public scale field keep seeing this transform.
		System.arraycopy(other.scale,0,scale,0,scale.length);
		System.arraycopy(other.rotation,0,rotation,0,rotation.length);
		System.arraycopy(other.translation,0,translation,0,translation.length);
		
		angleX=other.angleX;
		angleY=other.angleY;
		angleZ=other.angleZ;
		
		dirty=other.dirty;
	}
	
	//multiply
	public final void multiplyInPlace(Transform3 other)
	{	
		//context values
		int oldX0= rotation[0];
		// The old rotation is saved because the rotation block below overwrites entries that later
		// entries still read, e.g. rotation[3] needs the original rotation[0].
		int oldX1= rotation[3];
		int oldX2= rotation[6];
		
		int oldY0= rotation[1];
		int oldY1= rotation[4];
		int oldY2= rotation[7];
		
		int oldZ0= rotation[2];
		int oldZ1= rotation[5];
		int oldZ2= rotation[8];
		
		//multiply translation
		translation[0]+= scale[0]* (((rotation[0]*other.translation[0])>>12)+((rotation[3]*other.translation[1])>>12)+((rotation[6]*other.translation[2])>>12) ) >>12;
		// Translation becomes t + scale times (R times other.t), with each product shifted right
		// 12 back to the 4096-is-1 scale; a rotation entry of 4096 times a translation above
		// 524287 exceeds int range.
		translation[1]+= scale[1]* (((rotation[1]*other.translation[0])>>12)+((rotation[4]*other.translation[1])>>12)+((rotation[7]*other.translation[2])>>12) ) >>12;
		translation[2]+= scale[2]* (((rotation[2]*other.translation[0])>>12)+((rotation[5]*other.translation[1])>>12)+((rotation[8]*other.translation[2])>>12) ) >>12;
		
		//multiply scale
		scale[0]= scale[0]*other.scale[0] >>12;
		// Scale and rotation change only after the translation lines, which need this transform's
		// values before composition; e.g. 8192*2048>>12 = 4096, so 2.0 times 0.5 gives 1.0.
		scale[1]= scale[1]*other.scale[1] >>12;
		scale[2]= scale[2]*other.scale[2] >>12;
		
		//multiply rotation
		rotation[0]= ((oldX0*other.rotation[0])>>12)+((oldX1*other.rotation[1])>>12)+((oldX2*other.rotation[2])>>12);
		// New column j is this rotation times other's column j (entries 3j to 3j+2), so the result
		// is this rotation times other's rotation.
		rotation[1]= ((oldY0*other.rotation[0])>>12)+((oldY1*other.rotation[1])>>12)+((oldY2*other.rotation[2])>>12);
		rotation[2]= ((oldZ0*other.rotation[0])>>12)+((oldZ1*other.rotation[1])>>12)+((oldZ2*other.rotation[2])>>12);
		
		rotation[3]= ((oldX0*other.rotation[3])>>12)+((oldX1*other.rotation[4])>>12)+((oldX2*other.rotation[5])>>12);
		rotation[4]= ((oldY0*other.rotation[3])>>12)+((oldY1*other.rotation[4])>>12)+((oldY2*other.rotation[5])>>12);
		rotation[5]= ((oldZ0*other.rotation[3])>>12)+((oldZ1*other.rotation[4])>>12)+((oldZ2*other.rotation[5])>>12);
		
		rotation[6]= ((oldX0*other.rotation[6])>>12)+((oldX1*other.rotation[7])>>12)+((oldX2*other.rotation[8])>>12);
		rotation[7]= ((oldY0*other.rotation[6])>>12)+((oldY1*other.rotation[7])>>12)+((oldY2*other.rotation[8])>>12);
		rotation[8]= ((oldZ0*other.rotation[6])>>12)+((oldZ1*other.rotation[7])>>12)+((oldZ2*other.rotation[8])>>12);
		
		//set dirty
		dirty= true;
	}
	
	//multiply
	public final Transform3 multiply(Transform3 other, Transform3 toThis)
	{	
		//multiply translation
		toThis.translation[0]= translation[0]+ ((scale[0]* (((rotation[0]*other.translation[0])>>12)+((rotation[3]*other.translation[1])>>12)+((rotation[6]*other.translation[2])>>12) )) >>12);
		// Same formulas as multiplyInPlace, but the result goes into toThis and the operands are
		// left unchanged.
		toThis.translation[1]= translation[1]+ ((scale[1]* (((rotation[1]*other.translation[0])>>12)+((rotation[4]*other.translation[1])>>12)+((rotation[7]*other.translation[2])>>12) )) >>12);
		toThis.translation[2]= translation[2]+ ((scale[2]* (((rotation[2]*other.translation[0])>>12)+((rotation[5]*other.translation[1])>>12)+((rotation[8]*other.translation[2])>>12) )) >>12);
		
		//multiply scale
		toThis.scale[0]= scale[0]*other.scale[0] >>12;
		toThis.scale[1]= scale[1]*other.scale[1] >>12;
		toThis.scale[2]= scale[2]*other.scale[2] >>12;
		
		//multiply rotation
		toThis.rotation[0]= ((rotation[0]*other.rotation[0])>>12)+((rotation[3]*other.rotation[1])>>12)+((rotation[6]*other.rotation[2])>>12);
		// toThis must be a different object from both this and other, because its rotation entries
		// are written while the operands' entries are still being read.
		toThis.rotation[1]= ((rotation[1]*other.rotation[0])>>12)+((rotation[4]*other.rotation[1])>>12)+((rotation[7]*other.rotation[2])>>12);
		toThis.rotation[2]= ((rotation[2]*other.rotation[0])>>12)+((rotation[5]*other.rotation[1])>>12)+((rotation[8]*other.rotation[2])>>12);
		
		toThis.rotation[3]= ((rotation[0]*other.rotation[3])>>12)+((rotation[3]*other.rotation[4])>>12)+((rotation[6]*other.rotation[5])>>12);
		toThis.rotation[4]= ((rotation[1]*other.rotation[3])>>12)+((rotation[4]*other.rotation[4])>>12)+((rotation[7]*other.rotation[5])>>12);
		toThis.rotation[5]= ((rotation[2]*other.rotation[3])>>12)+((rotation[5]*other.rotation[4])>>12)+((rotation[8]*other.rotation[5])>>12);
		
		toThis.rotation[6]= ((rotation[0]*other.rotation[6])>>12)+((rotation[3]*other.rotation[7])>>12)+((rotation[6]*other.rotation[8])>>12);
		toThis.rotation[7]= ((rotation[1]*other.rotation[6])>>12)+((rotation[4]*other.rotation[7])>>12)+((rotation[7]*other.rotation[8])>>12);
		toThis.rotation[8]= ((rotation[2]*other.rotation[6])>>12)+((rotation[5]*other.rotation[7])>>12)+((rotation[8]*other.rotation[8])>>12);
		
		//set dirty
		toThis.dirty= true;
		
		// toThis's angles are not recomputed; its dirty flag defers that to its next rotate call.
		return toThis;
	}
	
	//translate
	public final void translate(int x, int y, int z)
	{
		// Adds directly, without rotation or scale, unlike the translation step of multiply; dirty
		// stays as it is because the angles do not depend on translation.
		translation[0]+= x;
		translation[1]+= y;
		translation[2]+= z;
	}
	
	//set translation
	public final void setTranslation(int x, int y, int z)
	{
		translation[0]= x;
		translation[1]= y;
		translation[2]= z;
	}
	
	//get translation
	public final Vector3 getTranslationInto(Vector3 toThis)
	{
		// Fills a caller-supplied vector, while getTranslation allocates a new one.
		toThis.x=translation[0];
		toThis.y=translation[1];
		toThis.z=translation[2];
		return toThis;
	}
	
	public final Vector3 getTranslation()
	{
		return new Vector3(translation[0],translation[1],translation[2]);
	}
	
	public final int getTranslationX()
	{
		return translation[0];
	}
	
	public final int getTranslationY()
	{
		return translation[1];
	}
	
	public final int getTranslationZ()
	{
		return translation[2];
	}
	
	//get axis / forward
	public final int getAxisZX()
	{
		// The axis getters read rotation columns only, so scale is not applied to them.
		return rotation[6];
	}
	public final int getAxisZY()
	{
		return rotation[7];
	}
	public final int getAxisZZ()
	{
		return rotation[8];
	}
	public final Vector3 getAxisZInto(Vector3 toThis)
	{
		toThis.x=rotation[6];
		toThis.y=rotation[7];
		toThis.z=rotation[8];
		return toThis;
	}
	public final Vector3 getAxisY()
	{
		return new Vector3(rotation[3],rotation[4],rotation[5]);
	}
	
	//rotate
	public final void rotate(int axisX, int axisY, int axisZ)
	{	
		// Angles are recovered from the matrix first when it was written directly, so the deltas
		// are added to the current orientation and not to stale angles.
		if (dirty)
		{
			computeAngles();
			dirty=false;
		}
		
		//add to angles
		angleX+= axisX;
		angleY+= axisY;
		angleZ+= axisZ;
		
		//set angles
		setAngles(angleX, angleY, angleZ);
	}
	
	public final void setAngles(int x, int y, int z)
	{
		angleX= x;
		angleY= y;
		angleZ= z;
		dirty= false;
		
		// Each sine and cosine is computed once and reused across the matrix formulas.
		int sinX= FixedMath.sin(x);
		int sinY= FixedMath.sin(y);
		int sinZ= FixedMath.sin(z);
		
		int cosX= FixedMath.cos(x);
		int cosY= FixedMath.cos(y);
		int cosZ= FixedMath.cos(z);
		
		// Each case writes one Euler convention and leaves scale and translation alone. A product
		// of two fixed values is shifted right 12 to keep 4096 as 1, e.g. 4096*4096 = 16777216 and
		// >>12 gives 4096. Three-factor terms shift after each pair, and >> rounds toward negative
		// infinity, so -1>>12 is -1.
		switch (order)
		{
			case 0:
				rotation[0]= (cosY*cosZ)>>12;
				rotation[3]= -((cosY * sinZ)>>12);
				rotation[6]= sinY;
				rotation[1]= ((((cosZ * sinX)>>12) * sinY)>>12) + ((cosX * sinZ)>>12);
				rotation[4]= ((cosX * cosZ)>>12) - ((((sinX * sinY)>>12) * sinZ)>>12);
				rotation[7]= -((cosY * sinX)>>12);
				rotation[2]= -((((cosX * cosZ)>>12) * sinY)>>12) + ((sinX * sinZ)>>12);
				rotation[5]= ((cosZ * sinX)>>12) + (((cosX * sinY)>>12) * sinZ>>12);
				rotation[8]= (cosX * cosY)>>12;
			break;
			case 1:
				rotation[0]= (cosY * cosZ)>>12;
				rotation[3]= -sinZ;
				rotation[6]= (cosZ * sinY)>>12;
				rotation[1]= (((sinX * sinY)>>12)) + ((((cosX * cosY)>>12) * sinZ)>>12);
				rotation[4]= (cosX * cosZ)>>12;
				rotation[7]= -((cosY * sinX)>>12) + (((cosX * sinY)>>12) * (sinZ)>>12);
				rotation[2]= -((cosX * sinY)>>12) + (((cosY * sinX)>>12) * (sinZ)>>12);
				rotation[5]= ((cosZ * sinX)>>12);
				rotation[8]= ((cosX * cosY)>>12) + ((((sinX * sinY)>>12) * (sinZ)>>12));
			break;
			case 2:
				rotation[0]= ((cosY * cosZ)>>12) + ((((sinX * sinY)>>12) * sinZ)>>12);
				rotation[3]= ((((cosZ * sinX)>>12) * sinY)>>12) - ((cosY * sinZ)>>12);
				rotation[6]= (cosX * sinY)>>12;
				rotation[1]= (cosX * sinZ)>>12;
				rotation[4]= (cosX * cosZ)>>12;
				rotation[7]= (-sinX);
				rotation[2]= (-((cosZ * sinY)>>12)) + ((((cosY * sinX)>>12) * sinZ)>>12);
				rotation[5]= ((((cosY * cosZ)>>12) * sinX)>>12) + ((sinY * sinZ)>>12);
				rotation[8]= (cosX * cosY)>>12;
			break;
			case 3:
				rotation[0]= (cosY * cosZ)>>12;
				rotation[3]= ((sinX * sinY)>>12) - ((((cosX * cosY)>>12) * sinZ)>>12);
				rotation[6]= ((cosX * sinY)>>12) + ((((cosY * sinX)>>12) * sinZ)>>12);
				rotation[1]= sinZ;
				rotation[4]= (cosX * cosZ)>>12;
				rotation[7]= (-((cosZ * sinX)>>12));
				rotation[2]= (-((cosZ * sinY)>>12));
				rotation[5]= ((cosY * sinX)>>12) + ((((cosX * sinY)>>12) * sinZ)>>12);
				rotation[8]= ((cosX * cosY)>>12) - ((((sinX * sinY)>>12) * sinZ)>>12);
			break;
			// The constructor's default convention.
			case 4:
				rotation[0]= ((cosY * cosZ)>>12) - ((((sinX * sinY)>>12) * sinZ)>>12);
				rotation[3]= -((cosX * sinZ)>>12);
				rotation[6]= ((cosZ * sinY)>>12) + ((((cosY * sinX)>>12) * sinZ)>>12);
				rotation[1]= ((((cosZ * sinX)>>12) * sinY)>>12) + ((cosY * sinZ)>>12);
				rotation[4]= ((cosX * cosZ)>>12);
				rotation[7]= -((((cosY * cosZ)>>12) * sinX)>>12) + ((sinY * sinZ)>>12);
				rotation[2]= -((cosX * sinY)>>12);
				rotation[5]= sinX;
				rotation[8]= (cosX * cosY)>>12;
			break;
			case 5:
				rotation[0]= (cosY * cosZ)>>12;
				rotation[3]= ((((cosZ * sinX)>>12) * sinY)>>12) - ((cosX * sinZ)>>12);
				rotation[6]= ((((cosX * cosZ)>>12) * sinY)>>12) + ((sinX * sinZ)>>12);
				rotation[1]= (cosY * sinZ)>>12;
				rotation[4]= ((cosX * cosZ)>>12) + ((((sinX * sinY)>>12) * sinZ)>>12);
				rotation[7]= (-((cosZ * sinX)>>12)) + ((((cosX * sinY)>>12) * sinZ)>>12);
				rotation[2]= (-sinY);
				rotation[5]= (cosY * sinX)>>12;
				rotation[8]= (cosX * cosY)>>12;
			break;
		}
	}
	
	//recover the Euler angles from the rotation matrix
	private void computeAngles()
	{
		// Each case reverses the matching case of setAngles. One angle is the asin of the single
		// entry that setAngles writes as a bare sine, e.g. case 4 reads rotation[5], written there
		// as sinX. The other two angles come from atan2 of entry pairs.
		switch (order)
		{		
			case 0:
			angleY = FixedMath.asin(rotation[6]);
			// Once the asin result reaches 2048 or -2048, the other two angles cannot be told
			// apart. The third angle is therefore set to 0, and the remaining one is read from
			// entries that still depend on it, with its sign flipped on the negative side.
			if (angleY >= 2048)
			{
				angleX = FixedMath.atan2(rotation[1], rotation[4]);
				angleZ = 0;
			}
			else if (angleY <= -2048)
			{
				angleX = -FixedMath.atan2(rotation[1], rotation[4]);
				angleZ = 0;
			}
			else
			{
				angleX = FixedMath.atan2(-rotation[7], rotation[8]);
				angleZ = FixedMath.atan2(-rotation[3], rotation[0]);
			}
			break;
			case 1:
			angleZ = FixedMath.asin(-rotation[3]);
			if (angleZ >= 2048)
			{
				angleX = FixedMath.atan2(-rotation[2], rotation[8]);
				angleY = 0;
			}
			else if (angleZ <= -2048)
			{
				angleX = -FixedMath.atan2(-rotation[2], rotation[8]);
				angleY = 0;
			}
			else
			{
				angleX = FixedMath.atan2(rotation[5], rotation[4]);
				angleY = FixedMath.atan2(rotation[6], rotation[0]);
			}
			break;
			case 2:
			angleX = FixedMath.asin(-rotation[7]);
			if (angleX >= 2048)
			{
				angleY = FixedMath.atan2(-rotation[3], rotation[0]);
				angleZ = 0;
			}
			else if (angleX <= -2048)
			{
				angleY = -FixedMath.atan2(-rotation[3], rotation[0]);
				angleZ = 0;
			}
			else
			{
				angleY = FixedMath.atan2(rotation[6], rotation[8]);
				angleZ = FixedMath.atan2(rotation[1], rotation[4]);
			}
			break;
			case 3:
			angleZ = FixedMath.asin(rotation[1]);
			if (angleZ >= 2048)
			{
				angleY = FixedMath.atan2(rotation[5], rotation[8]);
				angleX = 0;
			}
			else if (angleZ <= -2048)
			{
				angleY = -FixedMath.atan2(rotation[5], rotation[8]);
				angleX = 0;
			}
			else
			{
				angleY = FixedMath.atan2(-rotation[2], rotation[0]);
				angleX = FixedMath.atan2(-rotation[7], rotation[4]);
			}
			break;
			case 4:
			angleX = FixedMath.asin(rotation[5]);
			if (angleX >= 2048)
			{
				angleZ = FixedMath.atan2(rotation[6], rotation[0]);
				angleY = 0;
			}
			else if (angleX <= -2048)
			{
				angleZ = -FixedMath.atan2(rotation[6], rotation[0]);
				angleY = 0;
			}
			else
			{
				angleZ = FixedMath.atan2(-rotation[3], rotation[4]);
				angleY = FixedMath.atan2(-rotation[2], rotation[8]);
			}
			break;
			case 5:
			angleY = FixedMath.asin(-rotation[2]);
			if (angleY >= 2048)
			{
				angleZ = FixedMath.atan2(-rotation[3], rotation[6]);
				angleX = 0;
			}
			else if (angleY <= -2048)
			{
				angleZ = -FixedMath.atan2(-rotation[3], rotation[6]);
				angleX = 0;
			}
			else
			{
				angleZ = FixedMath.atan2(rotation[1], rotation[0]);
				angleX = FixedMath.atan2(rotation[5], rotation[8]);
			}
			break;
		}//end of switch
	}
	
	/**
	 * Takes the matrix row by row, with x0 to x2 and tx as row 0, and resets scale to 4096. Rows 1
	 * and 2, with ty and tz, are stored negated, which toFixedArray reverses: y0 = 5 is stored as
	 * rotation[1] = -5 and written back as a[4] = -((4096*-5)>>12) = 5.
	 */
	public final void setComponents(int x0, int x1, int x2, int tx, int y0, int y1, int y2, int ty, int z0, int z1, int z2, int tz)
	{
		//scale to 1
		scale[0]= scale[1]= scale[2]=4096;
		
		//set rotation values, y and z rows are stored negated
		rotation[0]=x0; rotation[3]=x1; rotation[6]=x2;
		rotation[1]=-y0; rotation[4]=-y1; rotation[7]=-y2;
		rotation[2]=-z0; rotation[5]=-z1; rotation[8]=-z2;
		
		//set translation values
		translation[0]=tx;
		translation[1]=-ty;
		translation[2]=-tz;
		
		// Angles go stale because the matrix was set directly.
		dirty = true;
	}
	
	//invert
	public final Transform3 invertInto(Transform3 toThis)
	{
		//set scale
		toThis.scale[0]= 4096*4096 / scale[0];
		// Reciprocal scale is 4096*4096/scale, so 8192 (2.0) becomes 2048 (0.5); a zero scale
		// throws ArithmeticException.
		toThis.scale[1]= 4096*4096 / scale[1];
		toThis.scale[2]= 4096*4096 / scale[2];
		
		//set rotation
		toThis.rotation[0]=rotation[0]; toThis.rotation[3]=rotation[1]; toThis.rotation[6]=rotation[2];
		// The inverse rotation is taken as the transpose. toThis must not be this, because
		// rotation[3] would be overwritten before toThis.rotation[1] reads it.
		toThis.rotation[1]=rotation[3]; toThis.rotation[4]=rotation[4]; toThis.rotation[7]=rotation[5];
		toThis.rotation[2]=rotation[6]; toThis.rotation[5]=rotation[7]; toThis.rotation[8]=rotation[8];
		
		//set translation
		toThis.translation[0]= toThis.scale[0]*( (-((toThis.rotation[0]*translation[0])>>12))-( (toThis.rotation[3]*translation[1])>>12)-( (toThis.rotation[6]*translation[2])>>12) ) >>12;
		// The inverse translation is minus the reciprocal scale times the transposed rotation
		// times the translation, using toThis's freshly set rotation.
		toThis.translation[1]= toThis.scale[1]*( (-((toThis.rotation[1]*translation[0])>>12))-( (toThis.rotation[4]*translation[1])>>12)-( (toThis.rotation[7]*translation[2])>>12) ) >>12;
		toThis.translation[2]= toThis.scale[2]*( (-((toThis.rotation[2]*translation[0])>>12))-( (toThis.rotation[5]*translation[1])>>12)-( (toThis.rotation[8]*translation[2])>>12) ) >>12;
		
		//set dirty
		toThis.dirty=true;
		
		return toThis;
	}
	
	//set columns
	public final void setColumns(Vector3 x, Vector3 y, Vector3 z)
	{
		// The three vectors become columns, and scale and translation are kept.
		rotation[0]= x.x; rotation[3]= y.x; rotation[6]= z.x;
		rotation[1]= x.y; rotation[4]= y.y; rotation[7]= z.y;
		rotation[2]= x.z; rotation[5]= y.z; rotation[8]= z.z;
		
		dirty=true;
	}
	
	//to fixed-point array, y and z rows negated
	public final int[] toFixedArray(int[] a)
	{
		// Row-major 3x4 with scale folded into each column and rows 1 and 2 negated again,
		// matching the storage used by setComponents; a needs at least 12 entries.
		a[0]= (scale[0]*rotation[0])>>12; a[1]= (scale[1]*rotation[3])>>12; a[2]= (scale[2]*rotation[6])>>12; a[3]= translation[0]; 
		a[4]= -((scale[0]*rotation[1])>>12); a[5]= -((scale[1]*rotation[4])>>12); a[6]= -((scale[2]*rotation[7])>>12); a[7]= -translation[1]; 
		a[8]= -((scale[0]*rotation[2])>>12); a[9]= -((scale[1]*rotation[5])>>12); a[10]= -((scale[2]*rotation[8])>>12); a[11]= -translation[2]; 
		
		return a;
	}
	
	//to float array
	public final void toFloatArray(float[] f)
	{
		// scale*rotation carries 24 fraction bits, and 5.9604645e-08f is 1/(4096*4096), so
		// 4096*4096 maps to 1.0f. Translation is copied without that scaling, and rows are not
		// negated as they are in toFixedArray. f needs 16 entries, filled row-major with
		// translation at indices 3, 7 and 11.
		f[0]= (scale[0]*rotation[0]) * 5.9604645e-08f; f[1]= (scale[1]*rotation[3]) * 5.9604645e-08f; f[2]= (scale[2]*rotation[6]) * 5.9604645e-08f; f[3]= translation[0]; 
		f[4]= (scale[0]*rotation[1]) * 5.9604645e-08f; f[5]= (scale[1]*rotation[4]) * 5.9604645e-08f; f[6]= (scale[2]*rotation[7]) * 5.9604645e-08f; f[7]= translation[1]; 
		f[8]= (scale[0]*rotation[2]) * 5.9604645e-08f; f[9]= (scale[1]*rotation[5]) * 5.9604645e-08f; f[10]= (scale[2]*rotation[8]) * 5.9604645e-08f; f[11]= translation[2]; 
				
		f[12]=0f; f[13]=0f; f[14]=0f; f[15]=1f;
	}
	
	public final String toString()
	{
		String s = "";
		// Same rows as toFixedArray but without the negation of rows 1 and 2.
		s+= "|\t" +	((scale[0]*rotation[0])>>12) + ",\t"+ ((scale[1]*rotation[3])>>12) +",\t"+ ((scale[2]*rotation[6])>>12) +",\t"+ translation[0] + "\t|\n";
		s+= "|\t" +	((scale[0]*rotation[1])>>12) + ",\t"+ ((scale[1]*rotation[4])>>12) +",\t"+ ((scale[2]*rotation[7])>>12) +",\t"+ translation[1] + "\t|\n";
		s+= "|\t" +	((scale[0]*rotation[2])>>12) + ",\t"+ ((scale[1]*rotation[5])>>12) +",\t"+ ((scale[2]*rotation[8])>>12) +",\t"+ translation[2] + "\t|\n";
		return s;
	}
	
	//transformVectors
	public final Vector3[] transformVectors(Vector3[] from, Vector3[] toThis)
	{
		// Applies rotation only and ignores scale and translation. The loop runs over
		// toThis.length, so from must be at least that long. from[i] must not be the same object
		// as toThis[i], because x is overwritten before y and z read it.
		for (int i= toThis.length-1; i >= 0; i--)
		{
			toThis[i].x= ((rotation[0]*from[i].x)>>12)+((rotation[3]*from[i].y)>>12)+((rotation[6]*from[i].z)>>12);
			toThis[i].y= ((rotation[1]*from[i].x)>>12)+((rotation[4]*from[i].y)>>12)+((rotation[7]*from[i].z)>>12);
			toThis[i].z= ((rotation[2]*from[i].x)>>12)+((rotation[5]*from[i].y)>>12)+((rotation[8]*from[i].z)>>12);
		}
		
		return toThis;
	}
	
	public final Vector3 inverseTransformVector(Vector3 v)
	{
		//invert scale
		int iscaleX= 4096*4096 / scale[0];
		int iscaleY= 4096*4096 / scale[1];
		int iscaleZ= 4096*4096 / scale[2];
		
		//compute translation value
		int tx= iscaleX*( (-((rotation[0]*translation[0])>>12))-( (rotation[1]*translation[1])>>12)-( (rotation[2]*translation[2])>>12) ) >>12;
		// Builds the inverse on the fly from the transposed rotation and reciprocal scales, as
		// invertInto does, but without storing it.
		int ty= iscaleY*( (-((rotation[3]*translation[0])>>12))-( (rotation[4]*translation[1])>>12)-( (rotation[5]*translation[2])>>12) ) >>12;
		int tz= iscaleZ*( (-((rotation[6]*translation[0])>>12))-( (rotation[7]*translation[1])>>12)-( (rotation[8]*translation[2])>>12) ) >>12;
		
		// v is updated in place, so its components are copied first; v.x is replaced before v.y
		// and v.z are computed.
		int vX= v.x;
		int vY= v.y;
		int vZ= v.z;
		
		// Each term folds a reciprocal scale into a transposed rotation entry before multiplying
		// by the component, truncating twice.
		v.x= ((iscaleX*rotation[0]>>12)*vX>>12) + ((iscaleY*rotation[1]>>12)*vY>>12) + ((iscaleZ*rotation[2]>>12)*vZ>>12) + tx;
		v.y= ((iscaleX*rotation[3]>>12)*vX>>12) + ((iscaleY*rotation[4]>>12)*vY>>12) + ((iscaleZ*rotation[5]>>12)*vZ>>12) + ty;
		v.z= ((iscaleX*rotation[6]>>12)*vX>>12) + ((iscaleY*rotation[7]>>12)*vY>>12) + ((iscaleZ*rotation[8]>>12)*vZ>>12) + tz;
		
		return v;
	}
	
}
