// Fixed-point vector with 12 fractional bits.
public final class Vector3 {
   public int x;
   public int y;
   public int z;

   public Vector3(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public Vector3() {
      this.z = this.y = this.x = 0;
   }

   public Vector3(Vector3 other) {
      this.x = other.x;
      this.y = other.y;
      this.z = other.z;
   }

   public final void copyFrom(Vector3 other) {
      this.x = other.x;
      this.y = other.y;
      this.z = other.z;
   }

   public final void set(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   /**
    * Each product is formed in 64 bits and shifted right by 12 to stay in the same format;
    * (4096,0,0), which is 1.0 on x, dotted with (2048,0,0) gives 2048, or 0.5.
    */
   public final int dot(Vector3 other) {
      return (int)((long)this.x * other.x >> 12) + (int)((long)this.y * other.y >> 12) + (int)((long)this.z * other.z >> 12);
   }

   /**
    * Writes all three components into result and returns it; result must not be this or other,
    * because the later components read x and y values that are already overwritten.
    */
   public final Vector3 cross(Vector3 other, Vector3 result) {
      result.x = (int)(((long)this.y * other.z >> 12) - ((long)this.z * other.y >> 12));
      result.y = (int)(((long)this.z * other.x >> 12) - ((long)this.x * other.z >> 12));
      result.z = (int)(((long)this.x * other.y >> 12) - ((long)this.y * other.x >> 12));
      return result;
   }

   public final void add(Vector3 other) {
      this.x += other.x;
      this.y += other.y;
      this.z += other.z;
   }

   public final void subtract(Vector3 other) {
      this.x -= other.x;
      this.y -= other.y;
      this.z -= other.z;
   }

   /**
    * factor is also fixed-point, so 2048 halves each component and 8192 doubles it.
    */
   public final void scale(int factor) {
      this.x = (int)((long)factor * (long)this.x >> 12);
      this.y = (int)((long)factor * (long)this.y >> 12);
      this.z = (int)((long)factor * (long)this.z >> 12);
   }

   private Vector3 normalizeInto(Vector3 result) {
      // The squared length is summed in fixed point, and the value from FixedMath.inverseSqrt
      // scales each component; normalize passes this as result, which works because each component
      // is read once before it is written.
      int inverseLength = FixedMath.inverseSqrt((int)(((long)this.x * (long)this.x >> 12) + ((long)this.y * (long)this.y >> 12) + ((long)this.z * (long)this.z >> 12)));
      result.x = this.x * inverseLength >> 12;
      result.y = this.y * inverseLength >> 12;
      result.z = this.z * inverseLength >> 12;
      return result;
   }

   public final void normalize() {
      this.normalizeInto(this);
   }

   public final String toString() {
      return "AEVector3D | " + this.x + ",\t" + this.y + ",\t" + this.z;
   }
}
