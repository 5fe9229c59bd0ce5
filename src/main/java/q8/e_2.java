package q8;

class e_2 {
    /** The check before stepping a progression: the step must be positive. */
    public static void a(boolean isPositive, Number step) {
        if (!isPositive) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
    }
}
