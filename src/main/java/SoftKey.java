/**
 * A screen element tied to a slot; press runs its callback only when one is set.
 */
public abstract class SoftKey extends Element {
   public short slot;
   public Callback action;

   public SoftKey(Callback action, short slot) {
      this.action = action;
      this.slot = slot;
   }

   public final void press() {
      if (this.action != null) {
         this.action.execute();
      }
   }
}
