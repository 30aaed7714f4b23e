// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls; it draws nothing.
package javax.microedition.m3g;

public class Transform {
    private final float[] matrix = new float[16];

    public Transform() { matrix[0] = matrix[5] = matrix[10] = matrix[15] = 1; }

    /**
     * A short array throws IndexOutOfBoundsException here, IllegalArgumentException in M3G.
     */
    public void set(float[] values) { System.arraycopy(values, 0, matrix, 0, 16); }

    public void set(Transform other) { set(other.matrix); }
}
