package q8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

/** J16: the ranges library through its public entry, RangesKt. */
public class RangesTest {

    private static List<Integer> values(IntProgression progression) {
        List<Integer> out = new ArrayList<>();
        for (int value : progression) {
            out.add(value);
        }
        return out;
    }

    @Test
    public void clampsAndCoercion() {
        assertEquals(5, RangesKt.b(3, 5));
        assertEquals(7, RangesKt.b(7, 5));
        assertEquals(5, RangesKt.c(7, 5));
        assertEquals(3, RangesKt.c(3, 5));
        assertEquals(5L, RangesKt.d(7L, 5L));
        assertEquals(10, RangesKt.e(15, 0, 10));
        assertEquals(0, RangesKt.e(-4, 0, 10));
        assertEquals(6, RangesKt.e(6, 0, 10));
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> RangesKt.e(5, 10, 0));
        assertEquals("Cannot coerce value to an empty range: maximum 0 is less than minimum 10.", error.getMessage());
    }

    @Test
    public void untilDownToAndStepIterateToTheLastReachableValue() {
        assertEquals(Arrays.asList(0, 1, 2), values(RangesKt.h(0, 3)));
        assertTrue(RangesKt.h(0, Integer.MIN_VALUE).isEmpty());
        assertEquals(Arrays.asList(5, 4, 3, 2, 1), values(RangesKt.f(5, 1)));
        assertTrue(RangesKt.f(1, 5).isEmpty());

        IntProgression byThree = RangesKt.g(RangesKt.h(0, 11), 3);
        assertEquals(9, byThree.e());
        assertEquals(Arrays.asList(0, 3, 6, 9), values(byThree));
        IntProgression downByFour = RangesKt.g(RangesKt.f(10, 1), 4);
        assertEquals(-4, downByFour.g());
        assertEquals(Arrays.asList(10, 6, 2), values(downByFour));
        assertEquals(Integer.MAX_VALUE - 1, RangesKt.g(new IntRange(Integer.MIN_VALUE, Integer.MAX_VALUE), 2).e());

        Iterator<Integer> single = RangesKt.h(7, 8).iterator();
        assertEquals(Integer.valueOf(7), single.next());
        assertFalse(single.hasNext());
        assertThrows(NoSuchElementException.class, single::next);
        assertFalse(RangesKt.f(1, 5).iterator().hasNext());
    }

    @Test
    public void stepMustBePositive() {
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> RangesKt.g(RangesKt.h(0, 5), 0));
        assertEquals("Step must be positive, was: 0.", error.getMessage());
        assertThrows(IllegalArgumentException.class, () -> RangesKt.g(RangesKt.f(5, 0), -2));
    }

    @Test
    public void intRangeEqualityHashAndEmpty() {
        assertEquals(new IntRange(2, 5), RangesKt.h(2, 6));
        assertEquals(67, RangesKt.h(2, 6).hashCode());
        assertNotEquals(new IntRange(2, 5), new IntRange(2, 6));
        assertTrue(new IntRange(5, 1).isEmpty());
        assertEquals(new IntRange(5, 1), RangesKt.h(3, 3));
        assertEquals(-1, new IntRange(5, 1).hashCode());
        assertFalse(new IntRange(3, 3).isEmpty());
    }
}
