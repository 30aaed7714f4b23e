/**
 * Holds one screen orientation value in a shared static field.
 */
public final class DisplaySettings {
    public static short orientation;
}
