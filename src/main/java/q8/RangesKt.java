/*
 * Gives callers one public class name for the int and long clamping helpers and for the
 * progression builders downTo, step and until. It inherits from RangesKt___RangesKt and keeps each
 * signature unchanged, so results and exceptions are exactly those of the underlying methods.
 */
package q8;

/**
 * Public entry point. Every method only forwards to the package-private RangesKt___RangesKt with
 * the same arguments.
 */
public final class RangesKt extends RangesKt___RangesKt {
    public static int coerceAtLeast(int value, int minimum) {
        return RangesKt___RangesKt.coerceAtLeast(value, minimum);
    }

    public static int coerceAtMost(int value, int maximum) {
        return RangesKt___RangesKt.coerceAtMost(value, maximum);
    }

    /**
     * Overload resolution picks this long version for long arguments, so values stay 64-bit and
     * are not narrowed to int.
     */
    public static long coerceAtMost(long value, long maximum) {
        return RangesKt___RangesKt.coerceAtMost(value, maximum);
    }

    public static int coerceIn(int value, int minimum, int maximum) {
        return RangesKt___RangesKt.coerceIn(value, minimum, maximum);
    }

    public static IntProgression downTo(int from, int to) {
        return RangesKt___RangesKt.downTo(from, to);
    }

    public static IntProgression step(IntProgression progression, int step) {
        return RangesKt___RangesKt.step(progression, step);
    }

    public static IntRange until(int from, int to) {
        return RangesKt___RangesKt.until(from, to);
    }
}
