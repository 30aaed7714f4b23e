/*
 * Keeps an M3G perspective camera in step with the base frustum settings and installs it on the
 * shared Graphics3D when drawn.
 */
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Transform;

/**
 * Render context for perspective 3D rendering.
 */
public final class PerspectiveCamera extends RenderContext {
    public Camera camera;

    private static Transform cameraTransform = new Transform();

    public PerspectiveCamera(int width, int height, int fov, int near, int far) {
        super(width, height, fov, near, far, "<JSR-Camera>");
    }

    public final void setFrustum(int fov, int near, int far) {
        super.setFrustum(fov, near, far);

        if (camera == null)
            camera = new Camera();

        // Used when either dimension is zero, avoiding a division by zero.
        float aspect = 0.8F;
        if (width != 0 && height != 0)
            aspect = (float) width / height;

        // Converts fov to degrees by 11.25/128, so a fov of 512 gives 45 degrees.
        camera.setPerspective(
            fov * 11.25F / 128,
            aspect,
            (float) near,
            (float) far);
    }

    public final void draw() {

        if(DefaultRenderTarget.graphics3D != null) {
            // A new Transform is the identity, so the camera sits at the world origin.
            DefaultRenderTarget.graphics3D.setCamera(camera, cameraTransform);
        }
    }
}
