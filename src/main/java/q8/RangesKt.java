package q8;

/**
 * Public entry point. Every method only forwards to the package-private f_2 with the same
 * arguments.
 */
public final class RangesKt extends f_2 {
    public static int b(int a, int b) {
        return f_2.b(a, b);
    }

    public static int c(int a, int b) {
        return f_2.c(a, b);
    }

    public static long d(long a, long b) {
        return f_2.d(a, b);
    }

    public static int e(int value, int minimum, int maximum) {
        return f_2.e(value, minimum, maximum);
    }

    public static IntProgression f(int from, int to) {
        return f_2.f(from, to);
    }

    public static IntProgression g(IntProgression progression, int step) {
        return f_2.g(progression, step);
    }

    public static IntRange h(int from, int to) {
        return f_2.h(from, to);
    }
}
