// What a menu entry or a soft key does when it is chosen.
public interface Callback {
	void execute();

	boolean isEnabled();
}
