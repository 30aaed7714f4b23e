public interface Lifecycle {
   void begin();

   boolean isDone();
}
