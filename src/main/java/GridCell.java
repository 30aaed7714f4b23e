public abstract class GridCell {
    public SoftBodyState screen;
    public GridCell parent = null;
    
    public Skeleton particles;
    
    public abstract void update();
    public abstract void attach(SoftBodyState screen);
}
