/**
 * Collision spheres tied to one skeleton. Each sphere has a radius, a three-float rest offset, a
 * three-float world position and an index into the skeleton's data. Positions start zeroed, sized
 * to the rest offsets.
 */
public final class CollisionSpheres {
   public Skeleton shape;
   public float[] radii;
   public float[] restPositions;
   public float[] positions;
   public int[] indices;

   public CollisionSpheres(Skeleton shape, float[] radii, float[] restPositions, int[] indices) {
      this.shape = shape;
      this.radii = radii;
      this.restPositions = restPositions;
      this.indices = indices;
      this.positions = new float[restPositions.length];
   }
}
