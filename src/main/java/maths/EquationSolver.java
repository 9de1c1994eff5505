package maths;

/**
 * Solver that receives the system's matrices first and is then asked to solve them.
 */
public interface EquationSolver {

    /**
     * Sets given Matrices as the coefficients of an equation system
     * @param mainMatrix Main Matrix - consisting of the coefficients of varaibles
     * @param rightSide right side of the equation system
     */
    public void setMatrices(Matrix mainMatrix, Matrix rightSide);

    /**
     * Computes the solution of the equation system set previously on this Solver.
     * @return the solution of the equation system previously set on this Solver
     * @throws MathException
     */
    public Matrix solve() throws MathException;

}
