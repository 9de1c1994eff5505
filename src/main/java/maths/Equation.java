/*
 * One linear equation, held as a coefficient matrix and a right side value;
 * EquationSystem.addEquation inserts that matrix as a new row.
 */
package maths;

public class Equation {
    
    private Matrix variableMatrix;
    private int numberOfVariables;
    private double rightSide;
    
    /**
     * Prints only row 0's coefficients, followed by " | " and the right side.
     */
    public static void printEquation(Equation eq) {
        for (int j = 0; j < eq.getNumberOfVariables(); j++)
                System.out.print(" "+eq.getVariableMatrix().get(0, j));
            System.out.print(" | ");
            System.out.print(" "+eq.getRightSide());
            System.out.println();
    }
    
    public Equation(Matrix variables, double rightSide) {
        variableMatrix = variables;
        // The variable count is the column count, so variables should be a single row; insertRow
        // in EquationSystem rejects any other shape.
        numberOfVariables = variables.getN();
        this.rightSide = rightSide;
    }

    public Matrix getVariableMatrix() {
        return variableMatrix;
    }

    public int getNumberOfVariables() {
        return numberOfVariables;
    }

    public double getRightSide() {
        return rightSide;
    }
    
}
