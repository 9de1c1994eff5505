package maths;

/**
 * Represents a system of equations
 *
 */
public class EquationSystem {
    
    private Matrix mainMatrix;
    private Matrix rightSide;
    private Matrix solution;
    private boolean solved;
    private boolean determined;
    private boolean solveable;
    private double mainDeterminant;
    private final int numberOfVariables; 
    
    /**
     * Pads each entry so the decimal points line up; widths come from a first pass over all
     * entries.
     */
    public static void printEquationSystem(EquationSystem system) {
        Matrix matrix = system.getMainMatrix();
        Matrix rightSide = system.getRightSide();
        
        int beforeDot = 0;
        int afterDot = 0;

        for (int i = 0; i < matrix.getM(); i++) {
            for (int j = 0; j < matrix.getN(); j++) {
                String valueString = ""+matrix.get(i, j);
                int bd = valueString.indexOf(".");
                // Counts the characters after the dot; for "12.5", bd=2 and ad=1.
                int ad = valueString.length() - 1 - bd;
                beforeDot = (bd > beforeDot)?bd:beforeDot;
                afterDot = (ad > afterDot)?ad:afterDot;
            }
        }
        
        for (int i = 0; i < matrix.getM(); i++) {
            for (int j = 0; j < matrix.getN(); j++) {
                String number = ""+matrix.get(i, j);
                int bd = number.indexOf(".");
                int ad = number.length() - 1 - bd;
                int spacesFront = beforeDot - bd;
                int spacesBack = afterDot - ad;
                for (int index = 0; index < spacesFront; index++)
                    number = " "+number;
                for (int index = 0; index < spacesBack; index++)
                    number = number + " ";
                System.out.print(number+" ");
            }
            System.out.print("    |"+rightSide.get(i, 0));
            System.out.println("\n");
        }
    }
    
    public static void printEquationSystemInBrackets(EquationSystem system) {
        Matrix matrix = system.getMainMatrix();
        Matrix rightSide = system.getRightSide();
        
        System.out.print("{");
        for (int i = 0; i < matrix.getM(); i++) {
            System.out.print("{");
            for (int j = 0; j < matrix.getN(); j++) {
                System.out.print(matrix.get(i, j));
                if (j != matrix.getN() - 1)
                    System.out.print(",");
            }
            System.out.print("}");
            if (i != matrix.getM() - 1)
                System.out.print(",");
        }
        System.out.print("} * ");
        
        System.out.print("{");
        for (int index = 0; index < matrix.getN(); index++) {
            System.out.print("x_"+index);
            if (index != matrix.getN() - 1)
                System.out.print(",");
        }
        System.out.print("} = {");
        for (int index = 0; index < rightSide.getM(); index++) {
            System.out.print(rightSide.get(index, 0));
            if (index != rightSide.getM() - 1)
                System.out.print(",");
        }
        System.out.print("}");
    }

    public static void printEquationSystemSeparatedByCommas(EquationSystem system) {
        Matrix matrix = system.getMainMatrix();
        Matrix rightSide = system.getRightSide();
        
        for (int i = 0; i < matrix.getM(); i++) {
            for (int j = 0; j < matrix.getN(); j++) {
                String number = ""+matrix.get(i, j);
                // Keeps at most three digits after the last dot and any exponent, so "1.23456"
                // prints as "1.234" and "1.23456E-5" as "1.234E-5".
                int exponent = number.contains("E") ? number.indexOf("E") : number.length();
                System.out.print(number.substring(0, Math.min(number.lastIndexOf(".") + 4,
                        exponent)) + number.substring(exponent));
                if (j != matrix.getN() - 1)
                    System.out.print(",");
            }
            System.out.println();
        }
        System.out.println("\n\n");
        for (int index = 0; index < rightSide.getM(); index++) {
            String number = ""+rightSide.get(index, 0);
            int exponent = number.contains("E") ? number.indexOf("E") : number.length();
            System.out.println(number.substring(0, Math.min(number.lastIndexOf(".") + 4,
                    exponent)) + number.substring(exponent));
        }
        System.out.println("\n\n");
    }
    
    /**
     * Creates an equation system represented by given matrix and right side
     * @param matrix Matrix of the equation system, which means it's coefficients
     * @param rightSide column matrix - vector of the right side of the equation system
     */
    public EquationSystem(Matrix matrix, Matrix rightSide) {
        this.mainMatrix = matrix;
        this.rightSide = rightSide;
        
        // One right side entry per equation, that is per row; the columns are the variables.
        if (matrix.getM() != rightSide.getM())
            throw new IllegalArgumentException(
                    "dimensions of matrix and right side do not match");
        
        solved = false;
        determined = false;
        
        numberOfVariables = matrix.getN();
    }
    
    /**
     * Creates an equation system with an Matrix with given number of columns and no rows.
     * Equations are to be added with {@code addEquation(Equation equations)} method
     * @param numberOfVariables Number of columns of the Matrix
     */
    public EquationSystem(int numberOfVariables) {
        this.numberOfVariables = numberOfVariables;
        this.mainMatrix = new Matrix(0, numberOfVariables);
        this.rightSide = new Matrix(0, 1);
        solved = false;
        determined = false;
    }
    
    /**
     * Adds the given equation to the equation system
     * @param equation Equation that will be added to the system
     */
    public void addEquation(Equation equation) {
        Matrix row = equation.getVariableMatrix();
        double[][] rightSideValue = new double[][] {{equation.getRightSide()}};
        Matrix rightSideMatrix  = new Matrix(rightSideValue);
        // Each new equation goes in at row 0, so the rows end up in reverse order of addition; the
        // right side uses the same index, which keeps the pairs aligned.
        mainMatrix = mainMatrix.insertRow(0, row);
        rightSide = rightSide.insertRow(0, rightSideMatrix);
    }
    
    /**
     * Checks if the system has enough equations to be solved
     * @return true if system has enough equations, false otherwise
     */
    public boolean hasEnoughEquations() {
        return    mainMatrix.getM() == numberOfVariables
                && mainMatrix.getN() == numberOfVariables
                && rightSide.getM() == numberOfVariables;
    }

    /**
     * Verifies if the equation system is solvable. For a system to be solvable the
     * determinant of the main matrix should not equal to zero
     * @return true if sytem is solvable, false otherwise
     */
    public boolean verifySolveability() {
        // A non-square matrix is reported as unsolvable without computing any determinant.
        if (!mainMatrix.isSquare()) {
            solveable = false;
            return false;
        }
        determine();
        // An exact zero test; a nearly singular matrix still counts as solvable.
        solveable = (mainDeterminant != 0.0);
        return solveable;
    }

    /**
     * Determines the determinant of the mian matris and assigns it to the
     * {@code mainDeterminant} attribute
     */
    public void determine() {
        if (!determined)
            mainDeterminant = Determinator.computeDeterminant(mainMatrix);
        determined = true;
    }

    public Matrix getSolution() {
        return solution;
    }

    public void setSolution(Matrix solution) {
        // The solution is stored as one row of length n, not as a column.
        if (solution.getM() != 1 || solution.getN() != numberOfVariables)
            throw new IllegalArgumentException(
                "solution does not have the right dimensions");
        this.solution = solution;
    }

    public boolean isSolved() {
        return solved;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }

    public boolean isDetermined() {
        return determined;
    }

    public boolean isSolveable() {
        return solveable;
    }

    public double getMainDeterminant() {
        determine();
        return mainDeterminant;
    }

    public int getNumberOfVariables() {
        return numberOfVariables;
    }

    public Matrix getRightSide() {
        return rightSide;
    }

    public Matrix getMainMatrix() {
        return mainMatrix;
    }

    public void setMainMatrix(Matrix mainMatrix) {
        this.mainMatrix = mainMatrix;
        determined = false;
    }

    public void setRightSide(Matrix rightSide) {
        this.rightSide = rightSide;
    }
    
}
