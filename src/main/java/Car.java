/*
 * Drives a car as a soft body: a SoftBox holds the skeleton of points, and the car's scene node
 * copies the box's transform on each update. The input methods only change speed and turnInput.
 * update then pushes two of the skeleton's points along a direction blended from the body's axes,
 * scaled by speed and elapsed time, but only while those points are on the ground. Afterwards it
 * lets the speed decay and clears the turn input, so input must be given again before every
 * update. update also steps through waypoint triples and vibrates the phone on a collision.
 */
import javax.microedition.lcdui.Display;

public final class Car {
   private GraphNode node;
   private SceneElement overlay;
   private SoftBox body;
   private float dirX;
   private float dirY;
   private float dirZ;
   private float speed;
   private float turnInput;
   /**
    * These tuning values are static and so shared by all cars. boostFrames is static as well, so a
    * boost counts down once per update of any car.
    */
   private static float maxSpeed = 0.9F;
   private static float boostSpeed = 1.0F;
   private static int boostFrames = 0;
   private static float deceleration = 0.00875F;
   private static float turnRate = 0.4F;
   private static float smoothing = 0.2F;
   public static Display display;
   public static boolean vibrateEnabled;
   public int[] waypoints;
   public int waypointIndex = 0;

   public Car(float width, float height, float depth, float offsetX, float offsetY, float offsetZ, GraphNode node, SceneElement overlay) {
      this.node = node;
      this.overlay = overlay;
      this.body = new SoftBox(width, height, depth, offsetX, offsetY, offsetZ, smoothing);
      this.speed = 0.0F;
      this.turnInput = this.dirX = this.dirY = this.dirZ = 0.0F;
      this.body.skeleton.changed = true;
   }

   public final void addTo(ParticleSystem world) {
      this.body.addTo(world);
   }

   /**
    * Each call adds twice the decay that update takes away, so a held key gains 0.00875 per frame.
    * The check allows one step past maxSpeed. A car that is reversing is set straight to 0 rather
    * than moving forward.
    */
   public final void accelerate() {
      if(this.speed < maxSpeed) {
         this.speed += 2.0F * deceleration;
      }

      if(this.speed < 0.0F) {
         this.speed = 0.0F;
      }

   }

   public final void brake() {
      // There is no clamp at zero, so holding brake slows the car and then carries it into reverse
      // down to about -maxSpeed.
      if(this.speed > -maxSpeed) {
         this.speed -= 2.0F * deceleration;
      }

   }

   public final void turnLeft() {
      // The input is overwritten, not added. When both keys are handled in one frame the last call
      // wins, and RaceScreen calls turnRight last.
      this.turnInput = turnRate;
   }

   public final void turnRight() {
      this.turnInput = -turnRate;
   }

   public final void update(long elapsed) {
      this.node.localTransform.copyFrom(this.body.getTransform(this.node.localTransform));
      this.node.translate(0, 0, 0);
      this.node.update(true);
      // The overlay follows the body only while a boost is running.
      if(boostFrames > 0 && this.overlay != null) {
         this.overlay.localTransform.copyFrom(this.body.getTransform(this.overlay.localTransform));
         this.overlay.translate(0, 0, 0);
      }

      // Blend the forward direction with the sideways direction according to the turn input.
      this.dirX = (this.body.skeleton.data[34] - this.body.skeleton.data[4]) * (1.0F - Math.abs(this.turnInput)) + (this.body.skeleton.data[14] - this.body.skeleton.data[4]) * this.turnInput;
      // With turnRate 0.4, a left turn weighs the forward axis (data 34 to 36 minus data 4 to 6)
      // by 0.6 and the sideways axis (data 14 to 16 minus data 4 to 6) by +0.4, and a right turn
      // weighs it by -0.4.
      this.dirY = (this.body.skeleton.data[35] - this.body.skeleton.data[5]) * (1.0F - Math.abs(this.turnInput)) + (this.body.skeleton.data[15] - this.body.skeleton.data[5]) * this.turnInput;
      this.dirZ = (this.body.skeleton.data[36] - this.body.skeleton.data[6]) * (1.0F - Math.abs(this.turnInput)) + (this.body.skeleton.data[16] - this.body.skeleton.data[6]) * this.turnInput;
      // This scale normalises the blended direction to length speed. A direction of length 600 at
      // speed 0.6 gives a scale of 0.001.
      float scale = this.speed / (float)Math.sqrt((double)(this.dirX * this.dirX + this.dirY * this.dirY + this.dirZ * this.dirZ));
      this.dirX *= scale;
      this.dirY *= scale;
      this.dirZ *= scale;
      // A point gets no drive while it is off the ground, so an airborne car coasts.
      if(this.body.skeleton.onGround[2]) {
         this.body.skeleton.data[24] = this.body.skeleton.data[24] + (float)elapsed * this.dirX;
         this.body.skeleton.data[25] = this.body.skeleton.data[25] + (float)elapsed * this.dirY;
         this.body.skeleton.data[26] = this.body.skeleton.data[26] + (float)elapsed * this.dirZ;
      }

      if(this.body.skeleton.onGround[3]) {
         this.body.skeleton.data[34] = this.body.skeleton.data[34] + (float)elapsed * this.dirX;
         this.body.skeleton.data[35] = this.body.skeleton.data[35] + (float)elapsed * this.dirY;
         this.body.skeleton.data[36] = this.body.skeleton.data[36] + (float)elapsed * this.dirZ;
      }

      // A boost holds the speed at boostSpeed and skips the decay.
      if(boostFrames > 0) {
         this.speed = boostSpeed;
         --boostFrames;
      } else {
         if(this.speed > 0.0F) {
            // The decay moves toward zero without crossing it, so a speed of 0.005 becomes 0 and
            // not -0.00375.
            this.speed = Math.max(0.0F, this.speed - deceleration);
         }

         if(this.speed < 0.0F) {
            this.speed = Math.min(0.0F, this.speed + deceleration);
         }
      }

      this.turnInput = 0.0F;
      // waypoints holds x, y, z triples, so the +2 read stays in range only when its length is a
      // multiple of 3. Only x and z are compared.
      if(this.waypoints != null && this.waypointIndex < this.waypoints.length) {
         // Advance to the next waypoint (x, y, z triples) once the current one is close enough.
         if(Math.abs((int)this.body.skeleton.data[4] - this.waypoints[this.waypointIndex]) < 1000 && Math.abs((int)this.body.skeleton.data[6] - this.waypoints[this.waypointIndex + 2]) < 1000) {
            this.waypointIndex += 3;
         }
      }

      // The phone vibrates for 100 ms on every update in which the skeleton reports a collision.
      if(vibrateEnabled && this.body.skeleton.collided) {
         display.vibrate(100);
      }
   }

   /**
    * The pose is written into the given array and returned, so callers keep the result.
    */
   public final float[] getPose(float[] pose) {
      return this.body.getPose(pose);
   }

   public final Vector3 getSize() {
      return this.body.getSize();
   }

   /**
    * The body is rebuilt from a transform that has only a turn about the vertical axis and a
    * position, and the node is then synced so it shows the new place at once.
    */
   public final void place(int x, int y, int z, int angle) {
      Transform3 transform = new Transform3();
      transform.reset();
      transform.setAngles(0, angle, 0);
      transform.setTranslation(x, y, z);
      this.body.updateFromMatrix(transform);
      this.node.localTransform.copyFrom(this.body.getTransform(this.node.localTransform));
      this.node.translate(0, 0, 0);
   }
}
