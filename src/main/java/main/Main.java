/*
 * Starts the application by building an ApplicationLogic and then initializing it, which shows the
 * window. testMaths separately runs Gauss elimination on a fixed 5x5 system and prints the system
 * and its solution.
 */
package main;

import logic.ApplicationLogic;

import maths.EquationSystem;
import maths.MathException;
import maths.Matrix;
import maths.gauss.GaussEngine;

public class Main {

    public static void main(String[] args) {
        runApp();
        
    }

    private static void runApp() {
        ApplicationLogic logic = new ApplicationLogic();
        logic.initialize();
    }
    
    /**
     * Prints the system, eliminates, solves and prints the solution; a MathException from either
     * step prints its stack trace instead.
     */
    @SuppressWarnings("unused")
    private static void testMaths() {
        // A 5x5 system; the right side must have 5 rows to pass the EquationSystem dimension
        // check.
        double[][] fiveEqMatrix = new double[][] {
            {1, 5, 6, 2, 7},
            {0, 1, 5, 6, 4},
            {1, 5, 6, 2, 1},
            {9, 5, 6, 2, 0,},
            {1, 6, 6, 3, 0}
            
        };
        double[][] rs = new double[][] {
            {0,},
            {0,},
            {4,},
            {5,},
            {7,}
        };
        EquationSystem system = new EquationSystem(new Matrix(fiveEqMatrix), new Matrix(rs));
        
        System.out.println("------SYSTEM-------");
        EquationSystem.printEquationSystemSeparatedByCommas(system);
        
        try {
        // Elimination runs before findSolution, which then stores the result read back by
        // getSolution.
        GaussEngine.eliminate(system);
        GaussEngine.findSolution(system);
        
        System.out.println("------Solution-------");
        Matrix.printMatrix(system.getSolution());
        } catch (MathException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Busy-waits on the clock rather than sleeping, so it keeps the CPU busy. Because the test is
     * <=, it runs at least the given milliseconds; with 0 it still spins until the clock ticks
     * past the start time.
     */
    public static void waitFor(long milliseconds) {
        long targetTime = System.currentTimeMillis() + milliseconds;
        while (System.currentTimeMillis() <= targetTime);
    }
    
}
