public abstract class GridCell {
    public SoftBodyState body;
    public GridCell next = null;
    
    public Skeleton skeleton;
    public Callback hook;
    
    public abstract void syncPoints();
    public abstract void resolveCollisions(SoftBodyState screen);
}
