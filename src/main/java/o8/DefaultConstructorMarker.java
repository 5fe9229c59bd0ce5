/*
 * Only a private constructor exists, so no other code can make an instance.
 */
package o8;

/**
 * Marker type for the companion constructors that take it; never instantiated.
 */
public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
