package q8;

import g8.y_2;

import java.util.NoSuchElementException;

/**
 * Yields values from start to c by step. c must be reachable in whole steps, because only equality
 * with c ends the iteration.
 */
public final class IntProgressionIterator extends y_2 {
    private final int step;
    // last value of the progression
    private final int c;
    // whether another value remains
    private boolean d;
    private int next;

    public IntProgressionIterator(int start, int end, int step) {
        this.step = step;
        this.c = end;
        boolean nonEmpty = false;
        if (step > 0 ? start <= end : start >= end) {
            nonEmpty = true;
        }
        this.d = nonEmpty;
        // An empty progression parks next on end with d false, so the first b() throws.
        this.next = !nonEmpty ? end : start;
    }

    @Override
    public int b() {
        int value = this.next;
        // d separates the first arrival at c, which returns it, from any later call, which throws.
        // next is never stepped past c.
        if (value == c) {
            if (d) {
                this.d = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next += this.step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.d;
    }
}
