/**
 * Simulates a deformable box as eight skeleton points, stored ten floats per point and held
 * together by 28 distance constraints, with eight collision spheres around it. The vectors from
 * point 0 to points 1, 4 and 3 form the x, y and z axes of a frame, each scaled so that a
 * rest-length edge becomes 4096 in fixed point. getTransform and getPose read this frame out, and
 * updateFromMatrix places every point from a fixed-point matrix. placeSpheres lays the spheres out
 * in the frame, and it must run before resolveCollisions, which reads their positions.
 */
public final class SoftBox extends SoftBody {
   /**
    * Single-entry array for the box's DistanceConstraints; it goes to Skeleton before its entry is
    * filled.
    */
   private DistanceConstraints[] constraints;
   private float width;
   private float height;
   private float depth;
   /**
    * Each scale is 4096 divided by the box size on that axis, so width 2 gives scaleX 2048; a zero
    * size gives an infinite scale.
    */
   private float scaleX;
   private float scaleY;
   private float scaleZ;
   private int[] matrixData;

   public SoftBox(float width, float height, float depth, float offsetX, float offsetY, float offsetZ, float weight) {
      this.width = width;
      this.height = height;
      this.depth = depth;
      this.scaleX = 1.0F / width * 4096.0F;
      this.scaleY = 1.0F / height * 4096.0F;
      this.scaleZ = 1.0F / depth * 4096.0F;
      this.matrixData = new int[12];
      // eight corner points, ten floats per point
      float[] vertices = new float[80];
      // Slot 0 of each record is 0.5 for the four points on the -height face and 1.0 for the four
      // on the +height face; slots 4 to 9 stay zero here.
      vertices[30] = 0.5F;
      vertices[20] = 0.5F;
      vertices[10] = 0.5F;
      vertices[0] = 0.5F;
      vertices[70] = 1.0F;
      vertices[60] = 1.0F;
      vertices[50] = 1.0F;
      vertices[40] = 1.0F;
      // Slots 1 to 3 hold rest coordinates, shifted by the offset arguments: points 0 to 3 run
      // -x-z, +x-z, +x+z, -x+z around the -height face, and points 4 to 7 repeat that order on the
      // +height face.
      vertices[1] = -width * 0.5F + offsetX;
      vertices[2] = -height * 0.5F + offsetY;
      vertices[3] = -depth * 0.5F + offsetZ;
      vertices[11] = width * 0.5F + offsetX;
      vertices[12] = -height * 0.5F + offsetY;
      vertices[13] = -depth * 0.5F + offsetZ;
      vertices[21] = width * 0.5F + offsetX;
      vertices[22] = -height * 0.5F + offsetY;
      vertices[23] = depth * 0.5F + offsetZ;
      vertices[31] = -width * 0.5F + offsetX;
      vertices[32] = -height * 0.5F + offsetY;
      vertices[33] = depth * 0.5F + offsetZ;
      vertices[41] = -width * 0.5F + offsetX;
      vertices[42] = height * 0.5F + offsetY;
      vertices[43] = -depth * 0.5F + offsetZ;
      vertices[51] = width * 0.5F + offsetX;
      vertices[52] = height * 0.5F + offsetY;
      vertices[53] = -depth * 0.5F + offsetZ;
      vertices[61] = width * 0.5F + offsetX;
      vertices[62] = height * 0.5F + offsetY;
      vertices[63] = depth * 0.5F + offsetZ;
      vertices[71] = -width * 0.5F + offsetX;
      vertices[72] = height * 0.5F + offsetY;
      vertices[73] = depth * 0.5F + offsetZ;
      // The entry is filled only after the skeleton exists, because DistanceConstraints is built
      // from it.
      this.constraints = new DistanceConstraints[1];
      this.skeleton = new Skeleton(vertices, weight, this.constraints);
      // pairs of point offsets forming the box edges and diagonals
      int[] edges = new int[56];
      // Offsets are point index times ten. The 28 pairs are the bottom ring, the top ring, four
      // verticals, two diagonals per face, then the four body diagonals.
      edges[0] = 0;
      edges[1] = 10;
      edges[2] = 10;
      edges[3] = 20;
      edges[4] = 20;
      edges[5] = 30;
      edges[6] = 30;
      edges[7] = 0;
      edges[8] = 40;
      edges[9] = 50;
      edges[10] = 50;
      edges[11] = 60;
      edges[12] = 60;
      edges[13] = 70;
      edges[14] = 70;
      edges[15] = 40;
      edges[16] = 0;
      edges[17] = 40;
      edges[18] = 10;
      edges[19] = 50;
      edges[20] = 20;
      edges[21] = 60;
      edges[22] = 30;
      edges[23] = 70;
      edges[24] = 0;
      edges[25] = 20;
      edges[26] = 10;
      edges[27] = 30;
      edges[28] = 40;
      edges[29] = 60;
      edges[30] = 50;
      edges[31] = 70;
      edges[32] = 0;
      edges[33] = 50;
      edges[34] = 10;
      edges[35] = 40;
      edges[36] = 20;
      edges[37] = 70;
      edges[38] = 30;
      edges[39] = 60;
      edges[40] = 0;
      edges[41] = 70;
      edges[42] = 30;
      edges[43] = 40;
      edges[44] = 20;
      edges[45] = 50;
      edges[46] = 10;
      edges[47] = 60;
      edges[48] = 0;
      edges[49] = 60;
      edges[50] = 10;
      edges[51] = 70;
      edges[52] = 20;
      edges[53] = 40;
      edges[54] = 30;
      edges[55] = 50;
      this.constraints[0] = new DistanceConstraints(this.skeleton, edges);
      float[] radii = new float[8];
      // Every sphere gets the mean half-extent; a 2 by 4 by 6 box gives (2 + 4 + 6) / 6 = 2.
      float radius = (width + height + depth) / 6.0F;
      radii[7] = radius;
      radii[6] = radius;
      radii[5] = radius;
      radii[4] = radius;
      radii[3] = radius;
      radii[2] = radius;
      radii[1] = radius;
      radii[0] = radius;
      // Three floats per sphere, measured from point 0 along the normalised frame axes, each
      // between a quarter and a half of its size; sphere 6 lands on the box centre at rest.
      float[] restOffsets = new float[24];
      restOffsets[0] = width * 0.25F;
      restOffsets[1] = height * 0.25F;
      restOffsets[2] = depth * 0.25F;
      restOffsets[3] = width * 0.5F;
      restOffsets[4] = height * 0.25F;
      restOffsets[5] = depth * 0.25F;
      restOffsets[6] = width * 0.5F;
      restOffsets[7] = height * 0.25F;
      restOffsets[8] = depth * 0.5F;
      restOffsets[9] = width * 0.25F;
      restOffsets[10] = height * 0.25F;
      restOffsets[11] = depth * 0.5F;
      restOffsets[12] = width * 0.25F;
      restOffsets[13] = height * 0.5F;
      restOffsets[14] = depth * 0.25F;
      restOffsets[15] = width * 0.5F;
      restOffsets[16] = height * 0.5F;
      restOffsets[17] = depth * 0.25F;
      restOffsets[18] = width * 0.5F;
      restOffsets[19] = height * 0.5F;
      restOffsets[20] = depth * 0.5F;
      restOffsets[21] = width * 0.25F;
      restOffsets[22] = height * 0.5F;
      restOffsets[23] = depth * 0.5F;
      // Each index is slot 4 of a point record, the first of that point's position floats, so
      // collisions on sphere k move point k.
      int[] pointIndices = new int[8];
      pointIndices[0] = 4;
      pointIndices[1] = 14;
      pointIndices[2] = 24;
      pointIndices[3] = 34;
      pointIndices[4] = 44;
      pointIndices[5] = 54;
      pointIndices[6] = 64;
      pointIndices[7] = 74;
      super.spheres = new CollisionSpheres(this.skeleton, radii, restOffsets, pointIndices);
   }

   public final void addTo(ParticleSystem system) {
      system.addParticle(this.skeleton);
      system.addBody(this);
   }

   /**
    * Writes the frame in fixed point, truncated to int: the x components of the three axes and
    * point 0 come first, then the y components negated, then the z components negated.
    */
   public final Transform3 getTransform(Transform3 transform) {
      transform.reset();
      transform.setComponents(
         (int)((this.skeleton.data[14] - this.skeleton.data[4]) * this.scaleX),
         (int)((this.skeleton.data[44] - this.skeleton.data[4]) * this.scaleY),
         (int)((this.skeleton.data[34] - this.skeleton.data[4]) * this.scaleZ),
         (int)this.skeleton.data[4],
         -((int)((this.skeleton.data[15] - this.skeleton.data[5]) * this.scaleX)),
         -((int)((this.skeleton.data[45] - this.skeleton.data[5]) * this.scaleY)),
         -((int)((this.skeleton.data[35] - this.skeleton.data[5]) * this.scaleZ)),
         -((int)this.skeleton.data[5]),
         -((int)((this.skeleton.data[16] - this.skeleton.data[6]) * this.scaleX)),
         -((int)((this.skeleton.data[46] - this.skeleton.data[6]) * this.scaleY)),
         -((int)((this.skeleton.data[36] - this.skeleton.data[6]) * this.scaleZ)),
         -((int)this.skeleton.data[6])
      );
      return transform;
   }

   /**
    * Writes the frame as floats into a caller array of at least 12: axes x, y, z in 0-2, 3-5 and
    * 6-8, each 1.0 long at rest length, then point 0 in 9-11, with no sign flips.
    */
   public final float[] getPose(float[] pose) {
      pose[0] = (this.skeleton.data[14] - this.skeleton.data[4]) * this.scaleX / 4096.0F;
      pose[1] = (this.skeleton.data[15] - this.skeleton.data[5]) * this.scaleX / 4096.0F;
      pose[2] = (this.skeleton.data[16] - this.skeleton.data[6]) * this.scaleX / 4096.0F;
      pose[3] = (this.skeleton.data[44] - this.skeleton.data[4]) * this.scaleY / 4096.0F;
      pose[4] = (this.skeleton.data[45] - this.skeleton.data[5]) * this.scaleY / 4096.0F;
      pose[5] = (this.skeleton.data[46] - this.skeleton.data[6]) * this.scaleY / 4096.0F;
      pose[6] = (this.skeleton.data[34] - this.skeleton.data[4]) * this.scaleZ / 4096.0F;
      pose[7] = (this.skeleton.data[35] - this.skeleton.data[5]) * this.scaleZ / 4096.0F;
      pose[8] = (this.skeleton.data[36] - this.skeleton.data[6]) * this.scaleZ / 4096.0F;
      pose[9] = this.skeleton.data[4];
      pose[10] = this.skeleton.data[5];
      pose[11] = this.skeleton.data[6];
      return pose;
   }

   /**
    * For each point, maps its rest coordinates through the matrix into both slots 4-6 and 7-9; the
    * rotation part is scaled by 1/4096 and the translation is used as stored.
    */
   public final void updateFromMatrix(Transform3 transform) {
      this.matrixData = transform.toFixedArray(this.matrixData);
      // fixed-point matrix entries are scaled by 4096
      float m00 = (float)this.matrixData[0] * 0.00024414062F;
      // Rows two and three are negated, undoing getTransform's sign flips; a stored -4096 at index
      // 5 gives m11 = 1.0.
      float m10 = -((float)this.matrixData[4] * 0.00024414062F);
      float m20 = -((float)this.matrixData[8] * 0.00024414062F);
      float m01 = (float)this.matrixData[1] * 0.00024414062F;
      float m11 = -((float)this.matrixData[5] * 0.00024414062F);
      float m21 = -((float)this.matrixData[9] * 0.00024414062F);
      float m02 = (float)this.matrixData[2] * 0.00024414062F;
      float m12 = -((float)this.matrixData[6] * 0.00024414062F);
      float m22 = -((float)this.matrixData[10] * 0.00024414062F);

      for (int i = 0; i < this.skeleton.data.length; i += 10) {
         float x = this.skeleton.data[i + 1] * m00
            + this.skeleton.data[i + 2] * m01
            + this.skeleton.data[i + 3] * m02
            + this.matrixData[3];
         this.skeleton.data[i + 7] = x;
         this.skeleton.data[i + 4] = x;
         // The y and z translations are subtracted to match the negated rows.
         float y = this.skeleton.data[i + 1] * m10
            + this.skeleton.data[i + 2] * m11
            + this.skeleton.data[i + 3] * m12
            - this.matrixData[7];
         this.skeleton.data[i + 8] = y;
         this.skeleton.data[i + 5] = y;
         float z = this.skeleton.data[i + 1] * m20
            + this.skeleton.data[i + 2] * m21
            + this.skeleton.data[i + 3] * m22
            - this.matrixData[11];
         this.skeleton.data[i + 9] = z;
         this.skeleton.data[i + 6] = z;
      }
   }

   public final Vector3 getSize() {
      return new Vector3((int)(this.width * 0.5F), (int)(this.height * 0.5F), (int)(this.depth * 0.5F));
   }

   /**
    * Each sphere of other is tested against this box's spheres in order, and only its first
    * overlapping pair is resolved. That pair moves both owning points apart along the centre line
    * and marks both shapes collided.
    */
   public final void resolveCollisions(CollisionSpheres other) {
      for (int i = 0; i < other.indices.length; i++) {
         for (int j = 0; j < super.spheres.indices.length; j++) {
            float dx = other.positions[3 * i] - super.spheres.positions[3 * j];
            float dy = other.positions[3 * i + 1] - super.spheres.positions[3 * j + 1];
            float dz = other.positions[3 * i + 2] - super.spheres.positions[3 * j + 2];
            float distance = (float)Math.sqrt(dx * dx + dy * dy + dz * dz);
            // A negative value means overlap: centres 2 apart with radii 1 and 1.5 give -0.5.
            float overlap = distance - other.radii[i] - super.spheres.radii[j];
            if (!(overlap < 0.0F)) {
               continue;
            }

            // push both points apart by half the overlap each
            other.shape.data[other.indices[i]] = (float)(other.shape.data[other.indices[i]] - dx / distance * overlap * 0.5);
            other.shape.data[other.indices[i] + 1] = (float)(other.shape.data[other.indices[i] + 1] - dy / distance * overlap * 0.5);
            other.shape.data[other.indices[i] + 2] = (float)(other.shape.data[other.indices[i] + 2] - dz / distance * overlap * 0.5);
            super.spheres.shape.data[super.spheres.indices[j]] = (float)(super.spheres.shape.data[super.spheres.indices[j]] + dx / distance * overlap * 0.5);
            super.spheres.shape.data[super.spheres.indices[j] + 1] = (float)(super.spheres.shape.data[super.spheres.indices[j] + 1] + dy / distance * overlap * 0.5);
            super.spheres.shape.data[super.spheres.indices[j] + 2] = (float)(super.spheres.shape.data[super.spheres.indices[j] + 2] + dz / distance * overlap * 0.5);
            super.spheres.shape.collided = true;
            other.shape.collided = true;
            break;
         }
      }
   }

   /**
    * Each sphere goes to point 0 plus its rest offset along the current normalised axes, so an
    * offset of (1, 0, 0) lands one unit along the box's x edge.
    */
   public final void placeSpheres() {
      float originX = this.skeleton.data[4];
      float originY = this.skeleton.data[5];
      float originZ = this.skeleton.data[6];
      float xAxisX = (this.skeleton.data[14] - this.skeleton.data[4]) * (this.scaleX / 4096.0F);
      float xAxisY = (this.skeleton.data[15] - this.skeleton.data[5]) * (this.scaleX / 4096.0F);
      float xAxisZ = (this.skeleton.data[16] - this.skeleton.data[6]) * (this.scaleX / 4096.0F);
      float yAxisX = (this.skeleton.data[44] - this.skeleton.data[4]) * (this.scaleY / 4096.0F);
      float yAxisY = (this.skeleton.data[45] - this.skeleton.data[5]) * (this.scaleY / 4096.0F);
      float yAxisZ = (this.skeleton.data[46] - this.skeleton.data[6]) * (this.scaleY / 4096.0F);
      float zAxisX = (this.skeleton.data[34] - this.skeleton.data[4]) * (this.scaleZ / 4096.0F);
      float zAxisY = (this.skeleton.data[35] - this.skeleton.data[5]) * (this.scaleZ / 4096.0F);
      float zAxisZ = (this.skeleton.data[36] - this.skeleton.data[6]) * (this.scaleZ / 4096.0F);

      for (int i = 0; i < super.spheres.indices.length; i++) {
         super.spheres.positions[3 * i] = super.spheres.restPositions[3 * i] * xAxisX
            + super.spheres.restPositions[3 * i + 1] * yAxisX
            + super.spheres.restPositions[3 * i + 2] * zAxisX
            + originX;
         super.spheres.positions[3 * i + 1] = super.spheres.restPositions[3 * i] * xAxisY
            + super.spheres.restPositions[3 * i + 1] * yAxisY
            + super.spheres.restPositions[3 * i + 2] * zAxisY
            + originY;
         super.spheres.positions[3 * i + 2] = super.spheres.restPositions[3 * i] * xAxisZ
            + super.spheres.restPositions[3 * i + 1] * yAxisZ
            + super.spheres.restPositions[3 * i + 2] * zAxisZ
            + originZ;
      }

      // Runs the inherited hook, when one is set, after all sphere positions are updated.
      if (super.hook != null) {
         super.hook.execute();
      }
   }
}
