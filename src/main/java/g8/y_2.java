package g8;

import java.util.Iterator;

/**
 * An iterator of ints: next() boxes what the subclass's b() yields.
 */
public abstract class y_2 implements Iterator<Integer> {
    public abstract int b();

    @Override
    public final Integer next() {
        return b();
    }
}
