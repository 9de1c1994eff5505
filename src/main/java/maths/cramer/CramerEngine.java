package maths.cramer;

import maths.Determinator;
import maths.EquationSolver;
import maths.EquationSystem;
import maths.MathException;
import maths.Matrix;

/**
 * Represents the maths engine that solves EquationSystems by the Cramer's rule.
 * @param system the actually solved EquationSystem
 * 
 */
public class CramerEngine implements EquationSolver {
    
    /**
     * Most recent engine built by constituteCramerEngine; null until that is first called.
     */
    private static CramerEngine actualEngine;

    /**
     * Replaces the shared engine on every call, so any earlier getActualEngine result no longer
     * matches it.
     */
    public static synchronized CramerEngine constituteCramerEngine(EquationSystem system) {
        actualEngine = new CramerEngine(system);
        return actualEngine;
    }

    public static synchronized CramerEngine getActualEngine() {
        return actualEngine;
    }

    /**
     * Applies the Cramer's rule to the given system unless it is already solved.
     * @param system the EquationSystem to be solved
     * @throws NullPointerException when the given EquationSystem is null
     * @throws IllegalArgumentException when the given system cannot be solved
     */
    private static void applyCramersRule(EquationSystem system) {
        // A system that already carries a solution is left as it is and is not solved again.
        if (system.isSolved()) {
            return;
        }
        // Checked before the main determinant is used as the divisor below.
        if (!system.isSolveable() ) {
            throw new IllegalArgumentException("equation system is not solveable");
        }
        //main determinant and size of the solution
        double mainDeterminant = system.getMainDeterminant();
        int numberOfVariables = system.getNumberOfVariables();
        // The solution is a single row with one column per variable, in the same order as the main
        // matrix columns.
        Matrix solution = new Matrix(1, numberOfVariables);
        //getting needed EquationSystem components
        Matrix mainMatrix = system.getMainMatrix();
        Matrix rightSide = system.getRightSide();
        //for every variable
        for (int a = 0; a < numberOfVariables; a++) {
            //creating new matrix with column replaced by right side of equations
            Matrix subMatrix = mainMatrix.removeColumn(a).
                    insertColumn(a, rightSide);
            //computing its determinant
            double localDeterminant = Determinator.computeDeterminant(subMatrix);
            //computing and setting value of particular variable in solution
            double solutionMember = localDeterminant / mainDeterminant;
            // Cramer's rule: x_a = det(A with column a replaced by the right side) / det(A). For
            // example, 2x=4 gives 4/2 = 2.
            solution.set(0, a, solutionMember);
        }
        //setting solution
        system.setSolution(solution);
    }

    /**
     * Creates new CramerEngine according to given matrices representing an Equation system.
     * @param mainMatrix matrix of the left side of equations
     * @param rightSide values placed in the right side of equations
     */
    private CramerEngine(Matrix mainMatrix, Matrix rightSide) {
        // This constructor is not used by the factory, which only wraps an existing system.
        this.system = new EquationSystem(mainMatrix, rightSide);
    }

    private CramerEngine(EquationSystem system) {
        this.system = system;
    }

    /**
     * Constucts solution of the stored equation system.
     * @return solution matrix
     * @throws MathException if cannot be solved
     */
    @Override
    public Matrix solve() throws MathException {
        // If verifySolveability returns false, a MathException is thrown here and the
        // IllegalArgumentException path in applyCramersRule is not reached.
        boolean solveable = this.system.verifySolveability();
        if (solveable) {
            applyCramersRule(this.system);
            return this.system.getSolution();
        } else {
            throw new MathException("System cannot be solved");
        }
    }

    /**
     * Sets new matrices for engine to work with.
     * @param mainMatrix main matrix of the system
     * @param rightSide right side of equations
     */
    @Override
    public void setMatrices(Matrix mainMatrix, Matrix rightSide) {
        // Discards the previous system, including any solution it held.
        this.system = new EquationSystem(mainMatrix, rightSide);
    }
    
    
    /** Represents EquationSystem that will be solved by particular EquationSolver*/
    private EquationSystem system;
}
