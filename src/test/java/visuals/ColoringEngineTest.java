/*
 * Checks how ColoringEngine formats numbers and how it maps values to colours, starting each test
 * from the default scheme.
 */
package visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ColoringEngineTest {

    @BeforeEach
    void defaults() {
        ColoringEngine.initializeColoringScheme();
    }

    @Test
    void numbersAreCutToThePrecisionKeepingTheExponent() {
        assertEquals("0.0306", ColoringEngine.doubleToString(0.030625764664559182));
        // Digits are cut, not rounded: -1.831867... keeps -1.8318, and 4997260.27 at precision 1
        // keeps 4997260.2.
        assertEquals("-1.8318E-17", ColoringEngine.doubleToString(-1.831867990631508E-17));
        assertEquals("2.5E7", ColoringEngine.doubleToString(2.5E7));
        assertEquals("Infinity", ColoringEngine.doubleToString(Double.POSITIVE_INFINITY));
        ColoringEngine.setDoubleDisplayPrecision(1);
        assertEquals("1.2E7", ColoringEngine.doubleToString(1.2345E7));
        assertEquals("4997260.2", ColoringEngine.doubleToString(4997260.273972606));
    }

    @Test
    void coloursRunFromZeroColourToTheExtremeOfTheLargerBound() {
        // A colour is refused before any range is set, and a range whose minimum lies above its
        // maximum is refused.
        assertThrows(IllegalArgumentException.class, () -> ColoringEngine.getColorForValue(1));
        assertThrows(IllegalArgumentException.class, () -> ColoringEngine.adjustColoringScheme(1, -1));

        ColoringEngine.adjustColoringScheme(-2, 8);
        assertEquals(Color.gray, ColoringEngine.getColorForValue(0));
        assertEquals(Color.red, ColoringEngine.getColorForValue(8));
        // Values past the range are clamped to red.
        assertEquals(Color.red, ColoringEngine.getColorForValue(100));
        // -2 is a quarter of the way from gray to blue, since both signs scale by 8.
        assertEquals(new Color(96, 96, 159), ColoringEngine.getColorForValue(-2));
    }
}
