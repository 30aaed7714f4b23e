public abstract class OwnedPart extends Element {
   public short priority;
   public Callback owner;

   public OwnedPart(Callback owner, short priority) {
      this.owner = owner;
      this.priority = priority;
   }

   public final void notifyOwner() {
      if (this.owner != null) {
         this.owner.execute();
      }
   }
}
