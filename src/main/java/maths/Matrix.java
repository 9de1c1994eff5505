package maths;

/**
 * Dense m x n matrix of doubles; insert and remove return new matrices, while set and swap change
 * this one.
 */
public class Matrix {
    private final int m; //rows
    private final int n; //columns
    private final double[][] matrix;
    
    public static void printMatrix(Matrix matrix) {
        for (int i = 0; i < matrix.getM(); i++) {
            for (int j = 0; j < matrix.getN(); j++) {
                System.out.print(matrix.get(i, j)+" ");
            }
            System.out.println();
        }
    }
    
    public Matrix(int m, int n) {
        this.m = m;
        this.n = n;
        matrix = new double[m][n];
        for (int i = 0; i < matrix.length; i++)
            for (int j = 0; j < matrix[i].length; j++)
                matrix[i][j] = 0.0;
    }
    
    /**
     * The array is kept without copying, so later changes to it show through; n is taken from the
     * first row only.
     */
    public Matrix (double[][] matrix) {
        m = matrix.length;
        if (m == 0)
            n = 0;
        else
            n = matrix[0].length;
        this.matrix = matrix;
    }
    
    public int getM() {
        return m;
    }
    
    public int getN() {
        return n;
    }
    
    public double get (int i, int j) {
        if (i >= m || j >= n || i < 0 || j < 0)
            throw new IllegalArgumentException("indices out of range i="+i+", j="+j);
        return matrix[i][j];
    }
    
    public void set (int i, int j, double value) {
        if (i >= m || j >= n || i < 0 || j < 0)
            throw new IllegalArgumentException("indices out of range i="+i+", j="+j);
        matrix[i][j] = value;
    }
    
    /**
     * Creates a copy of this Matrix without the column at position given as a paramiter
     * @param removedColumn Column which will be removed
     * @return The shrinked Matrix
     */
    public Matrix removeColumn(int removedColumn) {
        if (removedColumn >= n || removedColumn < 0)
            throw new IllegalArgumentException("index out of range");
        // Every row is copied except the removed column; later columns shift left by one.
        double[][] newMatrix = new double[m][n - 1];
        for (int i = 0; i < m; i++)
            for (int j = 0; j < removedColumn; j++)
                newMatrix[i][j] = matrix[i][j];
        for (int i = 0; i < m; i++)
            for (int j = removedColumn + 1; j < n; j++)
                newMatrix[i][j-1] = matrix[i][j];
        return new Matrix(newMatrix);
    }

    /**
     * Creates a copy of this Matrix without the row at position given as a paramiter
     * @param removedRow Row which will be removed
     * @return The shrinked Matrix
     */
    public Matrix removeRow(int removedRow) {
        if (removedRow >= m || removedRow < 0)
            throw new IllegalArgumentException("index out of range");
        double[][] newMatrix = new double[m - 1][n];
        for (int i = 0; i < removedRow; i++)
            for (int j = 0; j < n; j++)
                newMatrix[i][j] = matrix[i][j];
        for (int i = removedRow + 1; i < m; i++)
            for (int j = 0; j < n; j++)
                newMatrix[i-1][j] = matrix[i][j];
        return new Matrix(newMatrix);
    }
    
    /**
     * Creates a copy of this Matrix with an inserted row
     * @param index position of row
     * @param row row to be inserted
     * @return new Matrix
     */
    public Matrix insertRow(int index, Matrix row) {
        // index may equal m, which appends the row at the end.
        if (index < 0 || index > m)
            throw new IllegalArgumentException("index out of range");
        
        if (row.getM() != 1 || row.getN() != n)
            throw new IllegalArgumentException("wrong dimension of given row m = "
                    +row.getM()+" n = "+row.getN());
        
        double[][] newMatrix = new double[m+1][n];
        
        for (int i = 0; i < index; i++)
            for (int j = 0; j < n; j++)
                newMatrix[i][j] = get(i, j);
        for (int j = 0; j < n; j++)
            newMatrix[index][j] = row.get(0, j);
        // Rows from index onward move down by one to make room for the inserted row.
        for (int i = index; i < m; i++)
            for (int j = 0; j < n; j++)
                newMatrix[i+1][j] = get(i, j);
        return new Matrix(newMatrix);
    }
    
    /**
     * Creates a copy of this Matrix with an inserted column
     * @param index position of column
     * @param column column to be inserted
     * @return new Matrix
     */
    public Matrix insertColumn(int index, Matrix column) {
        // index may equal n, which appends the column at the end.
        if (index < 0 || index > n)
            throw new IllegalArgumentException("index out of range");
        
        if (column.getM() != m || column.getN() != 1)
            throw new IllegalArgumentException("wrong dimension of given column m = "
                    +column.getM()+" n = "+column.getN());
        
        double[][] newMatrix = new double[m][n+1];
        
        for (int i = 0; i < m; i++)
            for (int j = 0; j < index; j++)
                newMatrix[i][j] = get(i, j);
        for (int i = 0; i < m; i++)
            newMatrix[i][index] = column.get(i, 0);
        for (int i = 0; i < m; i++)
            for (int j = index; j < n; j++)
                newMatrix[i][j+1] = get(i, j);
        return new Matrix(newMatrix);
    }
    
    /**
     * Makes rows on positions {@code i1} and {@code i2} swap their positions
     * @param i1 position of the first row to be swapped
     * @param i2 position of the second row to be swapped
     */
    public void swapRows (int i1, int i2) {
        if (i1 >= m || i2 >= m || i1 < 0 || i2 < 0)
            throw new IllegalArgumentException("indices out of range"
                    +" i1="+i1+", i2="+i2);
        for (int j = 0; j < n; j++) {
            double a1 = matrix[i1][j];
            double a2 = matrix[i2][j];
            matrix[i1][j] = a2;
            matrix[i2][j] = a1;
        }
    }
    
    /**
     * Makes columns on positions {@code j1} and {@code j2} swap their positions
     * @param j1 position of the first column to be swapped
     * @param j2 position of the second column to be swapped
     */
    public void swapColumns (int j1, int j2) {
        if (j1 >= n || j2 >= n || j1 < 0 || j2 < 0)
            throw new IllegalArgumentException("indices out of range"
                    +" j1="+j1+", j2="+j2);
        for (int i = 0; i < m; i++) {
            double a1 = matrix[i][j1];
            double a2 = matrix[i][j2];
            matrix[i][j1] = a2;
            matrix[i][j2] = a1;
        }
    }
    
    /**
     * Returns column position of the first non-zero value in the row on position {@code i}.
     * @param i number of the row to be investigated
     * @return position of first non-zero value
     */
    public int getLeadingColumnInRow(int i) {
        if (i >= m || i < 0)
            throw new IllegalArgumentException("indices out of range i="+i);
        // Returns -1 when the row is all zeros.
        int leadingColumn = -1;
        for (int j = 0; j < n; j++)
            if (matrix[i][j] != 0.0) {
                leadingColumn = j;
                break;
            }
        return leadingColumn;
    }
        
    public Matrix copy() {
        Matrix copy = new Matrix(m, n);
        for (int i = 0; i < m; i++)
            for (int j = 0; j < n; j++)
                copy.set(i, j, get(i, j));
        return copy;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Matrix) {
            Matrix object = (Matrix)obj;
            if (m != object.getM() || n != object.getN())
                return false;
            boolean equals = true;
            check: for (int i = 0; i < m; i++) {
                for (int j = 0; j < n; j++) {
                    // Exact double comparison; there is no matching hashCode override.
                    if (object.get(i, j) != get(i, j)) {
                        equals = false;
                        break check;
                    }
                }
            }

            return equals;
        }
        else
            return false;
    }
    
    public boolean isSquare() {
        return m == n;
    }
    
    /**
     * A 0 x n matrix also counts as empty, as in a system that has no equations yet.
     */
    public boolean isEmpty() {
        return m == 0 || n == 0;
    }
    
    public double[][] toDoubles() {
        return matrix;
    }
    
}
