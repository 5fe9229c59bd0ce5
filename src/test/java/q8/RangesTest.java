/*
 * Pins down RangesKt and its progressions through examples: clamping, empty ranges, rounding of
 * the last value to the step, iteration, equality and hash codes. The values helper drains a
 * progression through its iterator so each case compares plain lists.
 */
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

/** The ranges library through its public entry, RangesKt. */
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
        assertEquals(5, RangesKt.coerceAtLeast(3, 5));
        assertEquals(7, RangesKt.coerceAtLeast(7, 5));
        assertEquals(5, RangesKt.coerceAtMost(7, 5));
        assertEquals(3, RangesKt.coerceAtMost(3, 5));
        assertEquals(5L, RangesKt.coerceAtMost(7L, 5L));
        assertEquals(10, RangesKt.coerceIn(15, 0, 10));
        assertEquals(0, RangesKt.coerceIn(-4, 0, 10));
        assertEquals(6, RangesKt.coerceIn(6, 0, 10));
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> RangesKt.coerceIn(5, 10, 0));
        assertEquals("Cannot coerce value to an empty range: maximum 0 is less than minimum 10.", error.getMessage());
    }

    @Test
    public void untilDownToAndStepIterateToTheLastReachableValue() {
        assertEquals(Arrays.asList(0, 1, 2), values(RangesKt.until(0, 3)));
        // An exclusive end of Integer.MIN_VALUE must give an empty range rather than wrap around
        // to the top of the int range.
        assertTrue(RangesKt.until(0, Integer.MIN_VALUE).isEmpty());
        assertEquals(Arrays.asList(5, 4, 3, 2, 1), values(RangesKt.downTo(5, 1)));
        assertTrue(RangesKt.downTo(1, 5).isEmpty());

        IntProgression byThree = RangesKt.step(RangesKt.until(0, 11), 3);
        // The last value is rounded down to what the step reaches: 0..10 by 3 stops at 9, not 10.
        assertEquals(9, byThree.getLast());
        assertEquals(Arrays.asList(0, 3, 6, 9), values(byThree));
        IntProgression downByFour = RangesKt.step(RangesKt.downTo(10, 1), 4);
        assertEquals(-4, downByFour.getStep());
        assertEquals(Arrays.asList(10, 6, 2), values(downByFour));
        // Integer.MIN_VALUE is even, so stepping by 2 from it reaches only even values and the
        // last one is MAX_VALUE - 1.
        assertEquals(Integer.MAX_VALUE - 1, RangesKt.step(new IntRange(Integer.MIN_VALUE, Integer.MAX_VALUE), 2).getLast());

        Iterator<Integer> single = RangesKt.until(7, 8).iterator();
        assertEquals(Integer.valueOf(7), single.next());
        assertFalse(single.hasNext());
        assertThrows(NoSuchElementException.class, single::next);
        assertFalse(RangesKt.downTo(1, 5).iterator().hasNext());
    }

    @Test
    public void stepMustBePositive() {
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> RangesKt.step(RangesKt.until(0, 5), 0));
        assertEquals("Step must be positive, was: 0.", error.getMessage());
        // A negative step is refused too; a descending progression gets its negative step from
        // downTo, not from the argument.
        assertThrows(IllegalArgumentException.class, () -> RangesKt.step(RangesKt.downTo(5, 0), -2));
    }

    @Test
    public void intRangeEqualityHashAndEmpty() {
        assertEquals(new IntRange(2, 5), RangesKt.until(2, 6));
        // 67 is 31 * first + last, that is 31 * 2 + 5.
        assertEquals(67, RangesKt.until(2, 6).hashCode());
        assertNotEquals(new IntRange(2, 5), new IntRange(2, 6));
        assertTrue(new IntRange(5, 1).isEmpty());
        // All empty ranges compare equal whatever their bounds, and hash to -1.
        assertEquals(new IntRange(5, 1), RangesKt.until(3, 3));
        assertEquals(-1, new IntRange(5, 1).hashCode());
        // A range whose first equals its last holds one value and is not empty.
        assertFalse(new IntRange(3, 3).isEmpty());
    }
}
