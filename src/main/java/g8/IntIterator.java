/*
 * Subclasses supply hasNext and nextInt; the final next boxes each int for Iterator<Integer>
 * callers.
 */
package g8;

import java.util.Iterator;

/**
 * An iterator of ints: next() boxes what the subclass's nextInt() yields.
 */
public abstract class IntIterator implements Iterator<Integer> {
    public abstract int nextInt();

    @Override
    public final Integer next() {
        return nextInt();
    }
}
