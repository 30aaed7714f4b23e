public final class ShortStore {
    public static short value;
}
