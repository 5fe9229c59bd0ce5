/*
 * An int interval with step 1 built on IntProgression, with value equality between ranges. Any
 * range whose first exceeds its last is empty. All empty ranges are equal to each other and hash
 * to -1. The shared instance 1..0 is handed out through Companion.getEMPTY().
 */
package q8;

public final class IntRange extends IntProgression {
    public static final Companion Companion = new Companion((o8.DefaultConstructorMarker) null);
    private static final IntRange EMPTY = new IntRange(1, 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(o8.DefaultConstructorMarker marker) {
            this();
        }

        public final IntRange getEMPTY() {
            return IntRange.EMPTY;
        }
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IntRange)) {
            return false;
        }
        // Empty ranges match whatever their bounds are, so 5..1 equals 1..0.
        if (isEmpty() && ((IntRange) other).isEmpty()) {
            return true;
        }
        if (getFirst() == ((IntRange) other).getFirst()) {
            if (getLast() == ((IntRange) other).getLast()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For example, 2..5 hashes to 2*31+5 = 67; int overflow just wraps.
        return (getFirst() * 31) + getLast();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    public Integer getEndInclusive() {
        return getLast();
    }

    public Integer getStart() {
        return getFirst();
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
    }
}
