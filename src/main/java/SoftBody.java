/**
 * A collision body that places its spheres and resolves collisions against another set; bodies
 * chain through next.
 */
public abstract class SoftBody {
    public CollisionSpheres spheres;
    public SoftBody next = null;
    
    public Skeleton skeleton;
    public Callback hook;
    
    public abstract void placeSpheres();
    public abstract void resolveCollisions(CollisionSpheres other);
}
