// A collision shape of the track that pushes a skeleton's point out of it.
public interface Constraint {
	// returns true when the point is handled and no further shape needs to look at it
	boolean apply(Skeleton skeleton, int offset);

	// places the shape in the cell whose centre is at x, z
	void setOrigin(int x, int z);
}
