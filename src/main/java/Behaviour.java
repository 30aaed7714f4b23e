/**
 * Something that can be applied, and switched on or off.
 */
public interface Behaviour {
   void apply();

   boolean isEnabled();
}
