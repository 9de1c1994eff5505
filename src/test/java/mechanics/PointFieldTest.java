/*
 * Checks the centroid of a notched section and PointField's interpolation. Values can be read only
 * after compute, both at nodes and linearly between them, only inside the section, and for
 * function indices 1 and 3 but not 4.
 */
package mechanics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import logic.Settings;
import visuals.ColoringEngine;

class PointFieldTest {

    @BeforeEach
    void defaults() {
        // Both classes keep static state, so each test resets it to the defaults.
        ColoringEngine.initializeColoringScheme();
        Settings.initializeSettings();
    }

    @Test
    void centroidOfTheNotchedSectionLiesAwayFromTheNotch() {
        // The section is a 2x2 square less a unit notch. The expected values equal the centroid of
        // the three remaining unit squares: y = (4 - 0.5)/3 and z = (4 - 1.5)/3.
        GeometryPoint centroid = new SectionShape(2, 2, 1, 1).getCentroid();
        assertEquals(3.5 / 3, centroid.getY(), 1e-12);
        assertEquals(2.5 / 3, centroid.getZ(), 1e-12);
    }

    @Test
    void valuesAreReadOnlyAfterComputingAndInsideTheGrid() {
        PointField field = new PointField(25e6, 0.5, new SectionShape(0.8, 0.6, 0, 0), 3, 3);
        GeometryPoint node = field.getPointAt(2, 2).getCoordinates();
        assertThrows(IllegalArgumentException.class, () -> field.interpolateValueNear(node, 1));
        assertThrows(UnsupportedOperationException.class, field::determineExtremi);

        assertEquals("ok", field.compute());

        assertEquals(field.getPointAt(2, 2).getPsiValue(), field.interpolateValueNear(node, 1), 1e-12);
        GeometryPoint between = new GeometryPoint(node.getY() + field.getDeltaB() / 2, node.getZ());
        // Halfway between nodes (2, 2) and (3, 2), the result is the mean of their tau_z values.
        assertEquals((field.getPointAt(2, 2).getTauZValue() + field.getPointAt(3, 2).getTauZValue()) / 2,
                field.interpolateValueNear(between, 3), 1e-6);
        assertThrows(IllegalArgumentException.class,
                () -> field.interpolateValueNear(new GeometryPoint(2 * 0.8, 0), 1));
        assertThrows(IllegalArgumentException.class, () -> field.interpolateValueNear(node, 4));
    }
}
