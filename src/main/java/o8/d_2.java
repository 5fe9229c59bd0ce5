package o8;

/**
 * Marker type for the companion constructors that take it; never instantiated.
 */
public final class d_2 {
    private d_2() {
    }
}
