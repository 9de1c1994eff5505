package maths.gauss;

import maths.EquationSolver;
import maths.EquationSystem;
import maths.MathException;
import maths.Matrix;

/**
 * Represents an engine that solves the equation system using the Gaussian elimination.
 */
public class GaussEngine implements EquationSolver {
    
    /** Treshold for a value to be near enough zero.*/
    private static final double EPSILON = 1.0e-10;
    
    /**
     * Most recent engine built by constituteGaussEngine; null until that is first called.
     */
    private static GaussEngine actualEngine;

    /**
     * Replaces the shared engine on every call.
     */
    public static synchronized GaussEngine constituteGaussEngine(EquationSystem system) {
        actualEngine = new GaussEngine(system);
        return actualEngine;
    }

    public static synchronized GaussEngine getActualEngine() {
        return actualEngine;
    }

    /**
     * Runs the Gauss elimination on given system. Changes the matrices of the system.
     * @param system the system to be eliminated
     * @throws MathException when any row of the matrix cannot be transformed to triangular form, that triggers that the main system matrix is singular
     */
    public static void eliminate(EquationSystem system) throws MathException {
        // Works on copies, so the system's matrices change only if elimination completes; any
        // MathException leaves them untouched.
        Matrix newMatrix = system.getMainMatrix().copy();
        Matrix newRightSide = system.getRightSide().copy();
        // Uses getM as the count of both rows and columns, so the main matrix is treated as
        // square.
        int n = newMatrix.getM();
        //elimination of j-th variable
        for (int j = 0; j < n; j++) { 
            //searching max el. of the leading column - for the sake of accuracy
            int rowIndex = -1; 
            // A row whose leading column is below j cannot exist after correct elimination, and a
            // row with no nonzero entry means the matrix is singular. Both stop the search with an
            // exception.
            for (int i = j; i < n; i++) { // every row not above the current one may become the pivot row
                //selecting only rows containing possible important number on the leading diagonal position
                if ((newMatrix.getLeadingColumnInRow(i) == j) && (
                        rowIndex == -1 ||  //this one is the first contestant
                        Math.abs(newMatrix.get(i, j)) > Math.abs(newMatrix.get(rowIndex, j)) //this one is the best contestant yet
                        )) { 
                    // Partial pivoting: among rows led by column j, the one with the largest
                    // absolute value is chosen, which limits rounding growth.
                    rowIndex = i;
                } else if(newMatrix.getLeadingColumnInRow(i) == -1) { //this row is empty
                    throw new MathException("matrix contains empty row i=" + i + " -> matrix is singular");
                } else if (newMatrix.getLeadingColumnInRow(i) < j) {
                    throw new MathException("when searching for variable j="+j+"row was encountered with i="+i+", that has not been eliminated before... - it has number on position "+newMatrix.getLeadingColumnInRow(i)+" -> iternal error of the Gauss engine, matrix is not necessarily singular");
                }
            }
            // No row is led by column j, so the variable cannot be isolated.
            if (rowIndex == -1) { //no one qualified for the movement toward the leading position of the matrix
                throw new MathException("row not found with leading column " + j + " -> matrix is singular");
            }
            //elimination of j-th variable
            for (int i = 0; i < n; i++) {  
                // Only rows still led by column j are reduced. Rows already led by a later column
                // have a zero there and are skipped.
                int leadingColumn = newMatrix.getLeadingColumnInRow(i);
                if (i != rowIndex && leadingColumn == j) { 
                    // Row factor, for example 3/6 = 0.5 when the entry is 3 and the pivot is 6; it
                    // makes the entry at j zero.
                    double coeficient = newMatrix.get(i, j) / newMatrix.get(rowIndex, j);
                    //updating the number 
                    for (int subJ = 0; subJ < n; subJ++) {
                        double newValue = newMatrix.get(i, subJ) - 
                                coeficient * newMatrix.get(rowIndex, subJ);
                        newMatrix.set(i, subJ, newValue);
                    }
                    //recomputing right side value of i-th equation
                    double newRSValue = newRightSide.get(i, 0) -
                            coeficient * newRightSide.get(rowIndex, 0);
                    newRightSide.set(i, 0, newRSValue);
                    //assigning nonexistence of leading position in the row,
                    int newLeadingColumn = newMatrix.getLeadingColumnInRow(i); 
                    //letting the newMatrix be mathematically correct despite errors, that might be caused by "accuracy" of doubles,
                    if (newLeadingColumn == leadingColumn) { 
                        // If rounding left a tiny residue, the leading column would not move.
                        // Forcing the entry to 0 makes the row lead at a later column, which the
                        // next pivot search relies on.
                        newMatrix.set(i, leadingColumn, 0.0d);
                    }
                }
                System.out.flush();
            }
            //moving the maximum row to the upper part of the triangle
            newMatrix.swapRows(j, rowIndex); 
            // Both matrices are swapped together so each equation keeps its own right side. Row j
            // then holds the pivot, which gives the triangular order back substitution expects.
            newRightSide.swapRows(j, rowIndex);
        }
        //reassigning the matrices into the system
        system.setMainMatrix(newMatrix);
        // Overwrites the system's matrices with their eliminated form.
        system.setRightSide(newRightSide);
    }
    
    /**
     * Finds the solution of a maths system whose matrices has been eliminated earlier by {@link #eliminate(EquationSystem)}
     * @param system the EquationSystem to find solution for mustn't be null
     */
    public static void findSolution(EquationSystem system) {
        // Requires an upper triangular main matrix, as left by eliminate. A zero on the diagonal
        // would divide by zero and give an infinity or NaN.
        Matrix matrix = system.getMainMatrix().copy();
        Matrix rightSide = system.getRightSide().copy();
        int n = matrix.getM();
        Matrix solution = new Matrix(1, n);
        // Back substitution from the last row: that row has one unknown, and each earlier row uses
        // the values already solved after it.
        int varIndex = n - 1;
        //starting with the last equation - it has only one variable so it's easy
        for (; varIndex >= 0; varIndex--) {
            //getting the main coefficient of the i-th equation
            double varCoef = matrix.get(varIndex, varIndex);
            //starting the right side to collect all the variables
            double everythingOnRight = rightSide.get(varIndex, 0);
            //iterating all known variables to add them up in the right side
            for (int knownVarIndex = varIndex + 1; knownVarIndex < n; knownVarIndex++) {
                //getting coefficient of the known variable
                double knownVarCoef = matrix.get(varIndex, knownVarIndex);
                //substract this variable to the right side
                everythingOnRight -= knownVarCoef * solution.get(0, knownVarIndex);
            }
            //variable of the current equation isn't yet known so we can simply compute that by dividing - because we substracted all other variables on the right side
            double varValue = everythingOnRight / varCoef;
            // For example, the row 2x + 1·y = 5 with y = 1 gives x = (5 - 1)/2 = 2.
            solution.set(0, varIndex, varValue);
        }
        system.setSolution(solution);
    }

    /**
     * Creates new instance according to given matrices.
     * @param mainMatrix matrix of the left side of the equation
     * @param rightSide right side values of the equations
     */
    private GaussEngine(Matrix mainMatrix, Matrix rightSide) {
        this.system = new EquationSystem(mainMatrix, rightSide);
    }

    private GaussEngine(EquationSystem system) {
        this.system = system;
    }

    /**
     * Constucts solution of the stored equation system.
     * @return solution matrix
     * @throws MathException if cannot be solved
     */
    @Override
    public Matrix solve() throws MathException {
        // Elimination must run first because findSolution reads the triangular matrices it stores
        // back into the system.
        eliminate(this.system);
        findSolution(system);
        return this.system.getSolution();
    }

    /**
     * Assigns a new system to the engine.
     * @param mainMatrix new main matrix
     * @param rightSide new right side of equations
     */
    @Override
    public void setMatrices(Matrix mainMatrix, Matrix rightSide) {
        this.system = new EquationSystem(mainMatrix, rightSide);
    }
    
    
    /** Represents EquationSystem that will be solved by particular EquationSolver*/
    private EquationSystem system;
}
