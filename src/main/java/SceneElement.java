/**
 * Scene leaf that, in render, skips itself unless it is enabled and its bounds are visible.
 * Otherwise it sets its transform to the view transform times its world transform and queues
 * itself under its layer, which defaults to 0. Subclasses draw, build nodes and accept render
 * state, and the static factories return Model3DNode or M3gModelNode instances.
 */
public abstract class SceneElement extends LeafNode {
   public int layer;
   public int id;
   public Transform3 transform = new Transform3();

   public SceneElement(String name) {
      super(name);
      this.layer = 0;
   }

   public SceneElement() {
      this.layer = 0;
   }

   public void render(RenderContext context, RenderQueue queue) {
      if (super.enabled && context.isVisible(super.bounds)) {
         this.transform.copyFrom(context.viewTransform);
         this.transform.multiplyInPlace(super.worldTransform);
         queue.add(this.layer, this);
      }
   }

   public abstract void draw();

   public void drawOverlay() {
   }

   public abstract GraphNode createNode();

   public static SceneElement createByName(String id, String resource) {
      return new Model3DNode(id, resource);
   }

   public static SceneElement createWithIndex(String id, String resource, int index) {
      return new M3gModelNode(id, resource, index);
   }

   public abstract void accept(RenderState state);
}
