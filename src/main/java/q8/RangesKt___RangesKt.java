/*
 * Clamps ints and longs and builds IntProgression and IntRange values. downTo counts down by one,
 * step re-steps an existing progression in its own direction, and until makes an end-exclusive
 * range.
 */
package q8;

class RangesKt___RangesKt extends RangesKt__RangesKt {
    public static int coerceAtLeast(int value, int minimum) {
        // Example: (3, 5) gives 5, and (7, 5) gives 7.
        return value < minimum ? minimum : value;
    }

    public static int coerceAtMost(int value, int maximum) {
        // Example: (12, 10) gives 10; values at or below maximum pass through.
        return value > maximum ? maximum : value;
    }

    public static long coerceAtMost(long value, long maximum) {
        return value > maximum ? maximum : value;
    }

    /**
     * Clamps value into minimum..maximum, so (15, 0, 10) gives 10. An inverted range throws
     * instead.
     */
    public static int coerceIn(int value, int minimum, int maximum) {
        if (minimum <= maximum) {
            return value < minimum ? minimum : value > maximum ? maximum : value;
        } else {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + '.');
        }
    }

    public static IntProgression downTo(int from, int to) {
        // (5, 1) gives 5, 4, 3, 2, 1; (1, 5) gives an empty progression because first is below
        // last while the step is negative.
        return IntProgression.Companion.fromClosedRange(from, to, -1);
    }

    /**
     * A positive step is negated when getStep() is zero or below, so its sign follows getStep().
     */
    public static IntProgression step(IntProgression progression, int step) {
        RangesKt__RangesKt.checkStepIsPositive(step > 0, step);
        int first = progression.getFirst();
        int last = progression.getLast();
        // (10 downTo 1) step 3 becomes step -3, and the constructor then fixes last at 1, giving
        // 10, 7, 4, 1.
        if (progression.getStep() <= 0) {
            step = -step;
        }
        return IntProgression.Companion.fromClosedRange(first, last, step);
    }

    /**
     * to is exclusive, so (0, 3) gives 0..2. Integer.MIN_VALUE returns the empty range because to
     * - 1 would wrap to Integer.MAX_VALUE.
     */
    public static IntRange until(int from, int to) {
        return to <= Integer.MIN_VALUE ? IntRange.Companion.getEMPTY() : new IntRange(from, to - 1);
    }
}
