/*
 * Stores an int sequence as first, last and step, with last fixed at construction so it lies on
 * the sequence. Iteration is handed to IntProgressionIterator with those three values.
 * Companion.fromClosedRange just calls the constructor.
 */
package q8;

import java.util.Iterator;

/**
 * Ints from first to last in steps of step. last is the last value reachable from first in whole
 * steps, so IntProgressionIterator, which stops on equality with it, always ends.
 */
public class IntProgression implements Iterable<Integer> {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final IntProgression fromClosedRange(int first, int last, int step) {
            return new IntProgression(first, last, step);
        }
    }

    private final int first;
    private final int last;
    private final int step;

    public IntProgression(int start, int endInclusive, int step) {
        this.first = start;
        this.last = lastElement(start, endInclusive, step);
        this.step = step;
    }

    /** The value nearest to end, not past it, that start reaches in whole steps. */
    private static int lastElement(int start, int end, int step) {
        // When start is already at or past end in the step's direction, end is kept and isEmpty
        // decides; e.g. (5, 1, 1) is empty.
        if (step > 0 ? start >= end : start <= end) {
            return end;
        }
        long distance = (long) end - start;
        // Computed in long so that end - start cannot overflow. Java's % keeps the dividend's
        // sign, so (0, 10, 3) gives 0 + 10 - 1 = 9 and (10, 0, -3) gives 10 - 10 + 1 = 1.
        return (int) (start + distance - distance % step);
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return last;
    }

    public int getStep() {
        return step;
    }

    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntProgressionIterator(first, last, step);
    }
}
