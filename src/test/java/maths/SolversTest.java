/*
 * Checks the two linear solvers, the determinant, and the matrix row and column operations on
 * small inputs with known answers. The inputs are one 3x3 system whose solution is 1, 2, 3, and
 * one singular system that both engines must reject with MathException.
 */
package maths;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import maths.cramer.CramerEngine;
import maths.gauss.GaussEngine;

class SolversTest {

    /** Built equation by equation, as PointField builds its system. */
    private static EquationSystem system(double[][] rows, double[] rightSides) {
        // The system is sized by the row count, and each row goes in as a one-row Matrix paired
        // with its right side.
        EquationSystem system = new EquationSystem(rows.length);
        for (int i = 0; i < rows.length; i++)
            system.addEquation(new Equation(new Matrix(new double[][] {rows[i]}), rightSides[i]));
        return system;
    }

    /** 2y + 3z = 13, 2x - y + z = 3, 3x + y - 2z = -1: solution 1, 2, 3. */
    private static final double[][] ROWS = {{0, 2, 3}, {2, -1, 1}, {3, 1, -2}};
    private static final double[] RIGHT = {13, 3, -1};
    /**
     * Its second row is twice the first, so its determinant is 0.
     */
    private static final double[][] SINGULAR = {{1, 2, 3}, {2, 4, 6}, {0, 1, 1}};

    @Test
    void gaussEliminationWithBackSubstitutionSolvesAndRejectsSingular() throws MathException {
        // The first row has no x, so the pivot must be searched and rows swapped.
        Matrix solution = GaussEngine.constituteGaussEngine(system(ROWS, RIGHT)).solve();
        assertArrayEquals(new double[] {1, 2, 3}, solution.toDoubles()[0], 1e-12);

        assertThrows(MathException.class,
                () -> GaussEngine.constituteGaussEngine(system(SINGULAR, RIGHT)).solve());
    }

    @Test
    void cramersRuleGivesTheSameSolutionAndRejectsSingular() throws MathException {
        Matrix solution = CramerEngine.constituteCramerEngine(system(ROWS, RIGHT)).solve();
        assertArrayEquals(new double[] {1, 2, 3}, solution.toDoubles()[0], 1e-12);

        assertThrows(MathException.class,
                () -> CramerEngine.constituteCramerEngine(system(SINGULAR, RIGHT)).solve());
    }

    @Test
    void cofactorDeterminantOfThreeByThree() {
        // 0 * (2 - 1) - 2 * (-4 - 3) + 3 * (2 + 3): the middle term's sign alternates.
        assertEquals(29, Determinator.computeDeterminant(ROWS), 1e-12);
        assertEquals(0, Determinator.computeDeterminant(SINGULAR), 1e-12);
        // A 1x2 array is not square, so it is rejected.
        assertThrows(IllegalArgumentException.class, () -> Determinator.computeDeterminant(new double[][] {{1, 2}}));
    }

    @Test
    void rowsAndColumnsAreInsertedAndRemovedInPlace() {
        // Each call is compared against results built from the untouched 2x2, so the operations
        // return new matrices and leave m as it was; insertRow(1, ...) places the new row between
        // the two existing ones.
        Matrix m = new Matrix(new double[][] {{1, 2}, {3, 4}});
        assertEquals(new Matrix(new double[][] {{1, 2}, {5, 6}, {3, 4}}),
                m.insertRow(1, new Matrix(new double[][] {{5, 6}})));
        assertEquals(new Matrix(new double[][] {{1, 2, 7}, {3, 4, 8}}),
                m.insertColumn(2, new Matrix(new double[][] {{7}, {8}})));
        assertEquals(new Matrix(new double[][] {{3, 4}}), m.removeRow(0));
        assertEquals(new Matrix(new double[][] {{1}, {3}}), m.removeColumn(1));
        // A three-column row cannot go into a two-column matrix, and column 2 does not exist.
        assertThrows(IllegalArgumentException.class, () -> m.insertRow(0, new Matrix(new double[][] {{1, 2, 3}})));
        assertThrows(IllegalArgumentException.class, () -> m.removeColumn(2));
    }
}
