package q8;

import g8.IntIterator;

import java.util.NoSuchElementException;

/**
 * Yields values from start to finalElement by step. finalElement must be reachable in whole steps,
 * because only equality with it ends the iteration.
 */
public final class IntProgressionIterator extends IntIterator {
    private final int step;
    private final int finalElement;
    private boolean hasNext;
    private int next;

    public IntProgressionIterator(int start, int end, int step) {
        this.step = step;
        this.finalElement = end;
        boolean nonEmpty = false;
        if (step > 0 ? start <= end : start >= end) {
            nonEmpty = true;
        }
        this.hasNext = nonEmpty;
        // An empty progression parks next on end with hasNext false, so the first nextInt() throws.
        this.next = !nonEmpty ? end : start;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // hasNext separates the first arrival at finalElement, which returns it, from any later call,
        // which throws. next is never stepped past finalElement.
        if (value == finalElement) {
            if (hasNext) {
                this.hasNext = false;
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
        return this.hasNext;
    }
}
