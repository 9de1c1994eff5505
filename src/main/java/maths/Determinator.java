package maths;

/**
 * Determinant by cofactor expansion along the first row; cost grows factorially with size.
 */
public class Determinator {

    /**
     * Computes the determinant of the matrix given as an argument
     * @param matrix Matrix whose determinant will be computed
     * @return determinant of given matrix
     */
    public static double computeDeterminant(Matrix matrix) {
        if (matrix.isEmpty())
            throw new IllegalArgumentException("Matrix not computable - empty");

        if (!matrix.isSquare())
            throw new IllegalArgumentException("Matrix not computable - not square");
        
        // Sizes 1 and 2 end the recursion directly, so every minor passed down is at least 1x1.
        int n = matrix.getM();
        if (n == 1)
            return matrix.get(0, 0);
        if (n == 2)
            return matrix.get(0, 0) * matrix.get(1, 1) - matrix.get(0, 1) * matrix.get(1, 0);
        
        double determinant = 0.0;
        for (int j = 0; j < n; j++) {
            // The sign alternates with j: j=0 gives 1, which is odd, so the term is positive; j=1
            // gives 2, so it is negated.
            int coeficient = j + 1;
            double addition = 0.0;
            // Zero entries skip the recursive minor entirely, which speeds up sparse rows.
            if (matrix.get(0, j) != 0.0)
                addition = matrix.get(0, j) 
                    * computeDeterminant(matrix.removeRow(0).removeColumn(j));
            if (coeficient % 2 != 1)
                addition = -addition; //negative coefficient
            determinant += addition;
        }
        
        return determinant;
    }

    /**
     * Computes the determinant of the matrix given as an double two-dimensional array
     * @param matrix array representing the Matrix whose determinant will be computed
     * @return determinant of given matrix
     */
    public static double computeDeterminant(double[][] matrix) {
        return computeDeterminant(new Matrix(matrix));
    }
    
}
