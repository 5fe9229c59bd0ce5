package q8;

/**
 * The step is always 1, so isEmpty only has to compare the bounds.
 */
public final class IntRange extends IntProgression {
    public static final Companion Companion = new Companion((o8.d_2) null);
    /**
     * 1 > 0, so this shared instance is empty.
     */
    private static final IntRange EMPTY = new IntRange(1, 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(o8.d_2 marker) {
            this();
        }

        public final IntRange a() {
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
        // All empty ranges are equal whatever their bounds, e.g. 5..1 equals 1..0.
        if (isEmpty() && ((IntRange) other).isEmpty()) {
            return true;
        }
        if (d() == ((IntRange) other).d()) {
            if (e() == ((IntRange) other).e()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // All empty ranges share -1 so hashing agrees with equals. Otherwise 2..5 gives 2 * 31 + 5
        // = 67.
        if (isEmpty()) {
            return -1;
        }
        return (d() * 31) + e();
    }

    @Override
    public boolean isEmpty() {
        return d() > e();
    }

    public Integer getEndInclusive() {
        return e();
    }

    public Integer getStart() {
        return d();
    }

    @Override
    public String toString() {
        return d() + ".." + e();
    }
}
