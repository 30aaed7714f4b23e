// Stand-in for JSR-184 (M3G), which no registry serves: only the members the game calls; it draws nothing.
package javax.microedition.m3g;

public class Appearance extends Object3D {
    private Material material;
    private CompositingMode compositingMode;
    private PolygonMode polygonMode;
    private final Texture2D[] textures = new Texture2D[1];

    public Material getMaterial() { return material; }

    public void setMaterial(Material material) { this.material = material; }

    public void setCompositingMode(CompositingMode mode) { compositingMode = mode; }

    public void setPolygonMode(PolygonMode mode) { polygonMode = mode; }

    public Texture2D getTexture(int index) { return textures[index]; }

    public void setTexture(int index, Texture2D texture) { textures[index] = texture; }
}
