/*
 * Holds the step check shared by the progression builders: a false flag throws
 * IllegalArgumentException with the step in its message.
 */
package q8;

class RangesKt__RangesKt {
    /** The check before stepping a progression: the step must be positive. */
    public static void checkStepIsPositive(boolean isPositive, Number step) {
        if (!isPositive) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
    }
}
