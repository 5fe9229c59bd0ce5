package q8;

class f_2 extends e_2 {
    public static int b(int a, int b) {
        return a < b ? b : a;
    }

    public static int c(int a, int b) {
        return a > b ? b : a;
    }

    public static long d(long a, long b) {
        return a > b ? b : a;
    }

    /**
     * Clamps value into minimum..maximum, so (15, 0, 10) gives 10. An inverted range throws
     * instead.
     */
    public static int e(int value, int minimum, int maximum) {
        if (minimum <= maximum) {
            return value < minimum ? minimum : value > maximum ? maximum : value;
        } else {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + '.');
        }
    }

    public static IntProgression f(int from, int to) {
        return IntProgression.c.a(from, to, -1);
    }

    /**
     * A positive step is negated when g() is zero or below, so its sign follows g().
     */
    public static IntProgression g(IntProgression progression, int step) {
        e_2.a(step > 0, step);
        int first = progression.d();
        int last = progression.e();
        if (progression.g() <= 0) {
            step = -step;
        }
        return IntProgression.c.a(first, last, step);
    }

    /**
     * to is exclusive, so (0, 3) gives 0..2. Integer.MIN_VALUE returns the empty range because to
     * - 1 would wrap to Integer.MAX_VALUE.
     */
    public static IntRange h(int from, int to) {
        return to <= Integer.MIN_VALUE ? IntRange.Companion.a() : new IntRange(from, to - 1);
    }
}
