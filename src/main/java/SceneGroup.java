/**
 * Keeps child nodes in a singly linked list, newest first, and passes rendering and updates down
 * to them. render skips the whole subtree when the group is disabled or its bounds fail the
 * context's visibility test. update recomputes the world transform from the parent when needed,
 * updates each child, then rebuilds the bounds from the group's own origin and the children's
 * bounds. describe appends one indented text line per node, depth-first.
 */
public class SceneGroup extends GraphNode {
   public GraphNode firstChild = null;

   public SceneGroup(String name) {
      super(name);
   }

   public SceneGroup() {
      super("<Group>");
   }

   public final void addChild(GraphNode child) {
      if(child != null) {
         child.parent = this;
         child.next = this.firstChild;
         this.firstChild = child;
      }

   }

   public final void render(RenderContext context, RenderQueue queue) {
      if(this.enabled && context.isVisible(this.bounds)) {
         for(GraphNode child = this.firstChild; child != null; child = child.next) {
            child.render(context, queue);
         }
      }

   }

   public void update(boolean force) {
      if(this.dirty || force) {
         if(this.transformDirty || force) {
            if(super.parent != null) {
               this.worldTransform = super.parent.worldTransform.multiply(this.localTransform, this.worldTransform);
            } else {
               this.worldTransform.copyFrom(this.localTransform);
            }
         }

         GraphNode child;
         for(child = this.firstChild; child != null; child = child.next) {
            // Children are told to recompute their transforms when this group's transform changed,
            // since theirs derive from it; this loop must run before the merge below so that the
            // children's bounds are current.
            child.update(this.transformDirty || force);
         }

         this.bounds.set(this.worldTransform.getTranslationX(), this.worldTransform.getTranslationY(), this.worldTransform.getTranslationZ(), 0);

         for(child = this.firstChild; child != null; child = child.next) {
            this.bounds.merge(child.bounds);
         }

         this.dirty = false;
         this.transformDirty = false;
      }

   }

   public final String describe(String prefix, int depth) {
      for(int i = 0; i < depth; ++i) {
         prefix = prefix + "  ";
      }

      prefix = prefix + this.name + " |\t" + this.bounds.center.x + "\t\t" + this.bounds.center.y + "\t\t" + this.bounds.center.z + "\t\t" + this.bounds.radius + "\n";
      ++depth;

      GraphNode child;
      for(child = this.firstChild; child != null; child = child.next) {
         prefix = child.describe(prefix, depth);
      }

      return prefix;
   }
}
