package mechanics;

import logic.Settings;

import maths.Equation;
import maths.EquationSolver;
import maths.EquationSystem;
import maths.MathException;
import maths.Matrix;
import maths.cramer.CramerEngine;
import maths.gauss.GaussEngine;

public class PointField {

    /**
     * modulus of elasticity in shear
     */
    private double g;

    /**
     * specific angle of twist
     */
    private double theta;

    /**
     * the array of points defined as fields of members
     */
    private DivisionPoint[][] points;

    /**
     * the section shape (size, characteristics; holds the info about the shape)
     */
    private SectionShape shape;

    /**
     * number of divisions of the height of the section
     */
    private int verticalAccuracy;

    /**
     * number of divisions of the width of the section
     */
    private int horizontalAccuracy;

    /**
     * size of the array in horizontal axis
     */
    private int bPoints;

    /**
     * size of the array in vertical axis
     */
    private int hPoints;

    /**
     * horizontal size of the grid-square
     */
    private double deltaB; // horizontal grid-square size

    /**
     * vertical size of the grid-square
     */
    private double deltaH; // vertical grid-square size

    /**
     * maximum value of the Psi
     */
    private double maxPsi;

    /**
     * minimum value of the Psi
     */
    private double minPsi;

    /**
     * maximum value of the vertical shear stress
     */
    private double maxTauY;

    /**
     * minimum value of the vertical shear stress
     */
    private double minTauY;

    /**
     * maximum value of the horizontal shear stress
     */
    private double maxTauZ;

    /**
     * minimum value of the horizontal shear stress
     */
    private double minTauZ;

    /**
     * tells whether the points have been solved
     */
    private boolean computed;

    /**
     * tells wheter the extreme values (minimum and maximum) have been found
     */
    private boolean extremized;

    /**
     * column of the central point when considering shear stresses
     */
    private int centralPointY;

    /**
     * row of the central point when considering shear stresses
     */
    private int centralPointZ;

    /**
     * the number of points for which the equations have been created;
     * which is, the number of points where the Psi is evaluated;
     * which is, the size of the equation system
     */
    private int numberOfComputedPoints;

    /**
     * computed after the points are evaluated; if the points are not
     * evaluated or rather cannot be evaluated, remains zero
     */
    private double torsionalMoment;

    public PointField(double g, double theta, SectionShape shape, int verticalAccuracy, int horizontalAccuracy) {
        this.g = g;
        this.theta = theta;
        this.shape = shape;
        this.verticalAccuracy = verticalAccuracy;
        this.horizontalAccuracy = horizontalAccuracy;
        computed = false;
        extremized = false;
        deltaB = shape.getB() / horizontalAccuracy;
        deltaH = shape.getH() / verticalAccuracy;
        bPoints = horizontalAccuracy + 3;
        hPoints = verticalAccuracy + 3;
        // Three more points than divisions per axis: divisions + 1 grid nodes plus one extra ring,
        // so a neighbour index of 0 or the last index stays inside the array.
        points = new DivisionPoint[bPoints][hPoints];
        int currentEquationIndex = 0;

        // init points
        for (int yPos = 0; yPos < bPoints; yPos++) {
            for (int zPos = 0; zPos < hPoints; zPos++) {
                points[yPos][zPos] = new DivisionPoint(this, yPos, zPos);
            }
        }

        // Needs the points filled first, and must run before type determination, which can query
        // isPositionCentral.
        determineCentralPoint();

        // init types, values needed for the equations
        for (int yPos = 0; yPos < bPoints; yPos++) {
            for (int zPos = 0; zPos < hPoints; zPos++) {
                // Types must all be set before indexes are handed out; only points with an
                // equation get consecutive indexes 0..n-1, in column-major order (y outer, z
                // inner).
                points[yPos][zPos].completeTypeDetermination(); // after this, the type of the point is set
                if (points[yPos][zPos].isAssignedEquation()) { // checks whether the current point is assigned an equation;
                    //otherwise it just stays zero and is not inserted to the equations
                    points[yPos][zPos].setEquationIndex(currentEquationIndex);
                    currentEquationIndex++;
                }
            }
        }

        // Size of the equation system; compute() relies on exactly this many equations being
        // added.
        numberOfComputedPoints = currentEquationIndex;
    }

    private void determineCentralPoint() {
        GeometryPoint centroid = shape.getCentroid();
        // Picks the grid node nearest the centroid among the four surrounding it; on a tie the
        // order nw, ne, sw, se decides.
        DivisionPoint nw = points[getColumnWestOf(centroid.getY())][getRowNorthOf(centroid.getZ())];
        DivisionPoint ne = points[getColumnEastOf(centroid.getY())][getRowNorthOf(centroid.getZ())];
        DivisionPoint sw = points[getColumnWestOf(centroid.getY())][getRowSouthOf(centroid.getZ())];
        DivisionPoint se = points[getColumnEastOf(centroid.getY())][getRowSouthOf(centroid.getZ())];
        double distanceNw = centroid.distanceFrom(nw.getCoordinates());
        double distanceNe = centroid.distanceFrom(ne.getCoordinates());
        double distanceSw = centroid.distanceFrom(sw.getCoordinates());
        double distanceSe = centroid.distanceFrom(se.getCoordinates());
        double minDist = distanceNw;
        if (distanceNe < minDist) {
            minDist = distanceNe;
        }
        if (distanceSe < minDist) {
            minDist = distanceSe;
        }
        if (distanceSw < minDist) {
            minDist = distanceSw;
        }
        if (minDist == distanceNw) {
            centralPointY = nw.getGridPosY();
            centralPointZ = nw.getGridPosZ();
        } else if (minDist == distanceNe) {
            centralPointY = ne.getGridPosY();
            centralPointZ = ne.getGridPosZ();
        } else if (minDist == distanceSw) {
            centralPointY = sw.getGridPosY();
            centralPointZ = sw.getGridPosZ();
        } else {
            centralPointY = se.getGridPosY();
            centralPointZ = se.getGridPosZ();
        }
    }

    /**
     * Returns "ok" on success or an error text when the solver fails; on failure the field stays
     * uncomputed. Equations are added in the same loop order that assigned the indexes, so row k
     * of the system is point k.
     */
    public String compute() {
        EquationSystem system = new EquationSystem(numberOfComputedPoints);
        for (int i = 0; i < bPoints; i++) {
            for (int j = 0; j < hPoints; j++) {
                if (points[i][j].isAssignedEquation()) {
                    Equation eq = points[i][j].createEquation();
                    system.addEquation(eq);
                }
            }
        }
        if (!system.hasEnoughEquations()) {
            throw new RuntimeException("smth went wrong");
        }
        EquationSolver solver = null;
        // Any engine setting other than ENGINE_GAUSS or ENGINE_CRAMER leaves solver null; the
        // solve call then throws NullPointerException, which is returned as a runtime error text.
        if (Settings.getComputeEngine() == Settings.ENGINE_GAUSS) {
            solver = GaussEngine.constituteGaussEngine(system);
        } else if (Settings.getComputeEngine() == Settings.ENGINE_CRAMER) {
            solver = CramerEngine.constituteCramerEngine(system);
        }

        Matrix solution;

        try {
            solution = solver.solve();
        } catch (MathException mathEx) {
            return ("Math Exception: " + mathEx.getMessage());
        } catch (RuntimeException runEx) {
            return ("Runtime Exception: " + runEx.getMessage());
        }

        Matrix.printMatrix(solution);

        for (int i = 0; i < bPoints; i++) {
            for (int j = 0; j < hPoints; j++) {
                if (points[i][j].isAssignedEquation()) {
                    // The solution is read as a single row, column = equation index.
                    points[i][j].setPsiValue(solution.get(0, points[i][j].getEquationIndex()));
                }
            }
        }

        // compute the tensions
        for (int i = 0; i < bPoints; i++) {
            for (int j = 0; j < hPoints; j++) {
                if (points[i][j].isAssignedEquation()) {
                    points[i][j].computeTensions();
                }
                // Every point, including ones without an equation, is marked computed so the
                // moment sum and value lookups cover the whole grid.
                points[i][j].setComputed(true);
            }
        }

        computeTorsionalMoment();

        computed = true;
        // A new solution invalidates earlier extremes.
        extremized = false;

        System.out.println("--->PF computed...");

        return "ok";

    }

    private void computeTorsionalMoment() {
        torsionalMoment = 0;
        for (int i = 0; i < bPoints; i++) {
            for (int j = 0; j < hPoints; j++) {
                if (points[i][j].isComputed()) {
                    torsionalMoment += points[i][j].getTorsionalMomentIncrement();
                }
            }
        }
    }

    public boolean isPositionCentral(int yPos, int zPos) {
        return yPos == centralPointY && zPos == centralPointZ;
    }

    /**
     * Extremes start at 0, so maxima are never below zero and minima never above it. Only internal
     * points count. A second call before recomputing does nothing.
     */
    public void determineExtremi() {
        if (computed && !extremized) {
            maxPsi = 0;
            minPsi = 0;
            maxTauZ = 0;
            minTauZ = 0;
            maxTauY = 0;
            minTauY = 0;
            for (int i = 0; i < bPoints; i++) {
                for (int j = 0; j < hPoints; j++) {
                    if (points[i][j].isInternal()) {
                        maxPsi = points[i][j].getPsiValue() > maxPsi ? points[i][j].getPsiValue() : maxPsi;
                        minPsi = points[i][j].getPsiValue() < minPsi ? points[i][j].getPsiValue() : minPsi;
                        maxTauZ = points[i][j].getTauZValue() > maxTauZ ? points[i][j].getTauZValue() : maxTauZ;
                        minTauZ = points[i][j].getTauZValue() < minTauZ ? points[i][j].getTauZValue() : minTauZ;
                        maxTauY = points[i][j].getTauYValue() > maxTauY ? points[i][j].getTauYValue() : maxTauY;
                        minTauY = points[i][j].getTauYValue() < minTauY ? points[i][j].getTauYValue() : minTauY;
                    }
                }
            }
            extremized = true;
        } else if (!computed) {
            throw new UnsupportedOperationException("not yet computed, no extremi");
        }
    }

    public DivisionPoint getPointAt(int yPos, int zPos) {
        // Negative indexes are not checked here and reach the array access.
        if (yPos < bPoints && zPos < hPoints) {
            return points[yPos][zPos];
        } else {
            throw new IllegalArgumentException("out of bounds");
        }
    }

    /**
     * Grid row 1 is z = 0 because of the padding ring; the cast truncates toward zero. Example:
     * deltaH = 0.5, z = 1.2 gives row 3; south gives row 4.
     */
    public int getRowNorthOf(double z) {
        int zNorth = (int) (z / deltaH) + 1;
        if (zNorth >= 0 && zNorth < hPoints) {
            return zNorth;
        } else {
            throw new IllegalArgumentException("out of bounds: " + zNorth);
        }
    }

    public int getRowSouthOf(double z) {
        int zSouth = (int) (z / deltaH) + 2;
        if (zSouth >= 0 && zSouth < hPoints) {
            return zSouth;
        } else {
            throw new IllegalArgumentException("out of bounds: " + zSouth);
        }
    }

    public int getColumnEastOf(double y) {
        int yEast = (int) (y / deltaB) + 1;
        if (yEast >= 0 && yEast < bPoints) {
            return yEast;
        } else {
            throw new IllegalArgumentException("out of bounds: " + yEast);
        }
    }

    /**
     * West is the larger column: y runs opposite to the column index, as the canvas mapping also
     * shows.
     */
    public int getColumnWestOf(double y) {
        int yWest = (int) (y / deltaB) + 2;
        if (yWest >= 0 && yWest < bPoints) {
            return yWest;
        } else {
            throw new IllegalArgumentException("out of bounds: " + yWest);
        }
    }

    /**
     * Outside the grid throws IllegalArgumentException. Interpolation measures from the north-east
     * node and divides by the grid spacing, so the location is expected to lie within that cell.
     */
    public double interpolateValueNear(GeometryPoint location, int function) {
        if (!computed) {
            throw new IllegalArgumentException("not computed -> no values");
        }

        // bilinear interpolation between the four surrounding grid points
        DivisionPoint nwPoint, nePoint, swPoint, sePoint;
        try {
            nwPoint = points[getColumnWestOf(location.getY())][getRowNorthOf(location.getZ())];
            nePoint = points[getColumnEastOf(location.getY())][getRowNorthOf(location.getZ())];
            swPoint = points[getColumnWestOf(location.getY())][getRowSouthOf(location.getZ())];
            sePoint = points[getColumnEastOf(location.getY())][getRowSouthOf(location.getZ())];
        } catch (IllegalArgumentException ex) {
            throw new IllegalArgumentException("location is somewhat out of bounds: " + ex.getMessage());
        }
        // Negative or positive according to the direction y grows relative to column index; the
        // difference nw minus ne is divided by deltaB with the same orientation.
        double yDistanceFromEast = location.getY() - nePoint.getCoordinates().getY();
        double northValueDifference = nwPoint.getValue(function) - nePoint.getValue(function);
        double northValue = nePoint.getValue(function) + yDistanceFromEast * (northValueDifference / deltaB);
        double southValueDifference = swPoint.getValue(function) - sePoint.getValue(function);
        double southValue = sePoint.getValue(function) + yDistanceFromEast * (southValueDifference / deltaB);
        double zDistanceFromNorth = location.getZ() - nePoint.getCoordinates().getZ();
        double valueDifference = southValue - northValue;
        double value = northValue + (valueDifference / deltaH) * zDistanceFromNorth;
        return value;
    }

    public int getEquationIndexAt(int yPos, int zPos) {
        return points[yPos][zPos].getEquationIndex();
    }

    public double getDeltaB() {
        return deltaB;
    }

    public double getDeltaH() {
        return deltaH;
    }

    public SectionShape getShape() {
        return shape;
    }

    public double getG() {
        return g;
    }

    public double getTheta() {
        return theta;
    }

    public int getBPoints() {
        return bPoints;
    }

    public int getHPoints() {
        return hPoints;
    }

    public double getMaxPsi() {
        if (!extremized) {
            throw new UnsupportedOperationException("not yet extremized, no extremi");
        }
        return maxPsi;
    }

    public double getMinPsi() {
        if (!extremized) {
            throw new UnsupportedOperationException("not yet extremized, no extremi");
        }
        return minPsi;
    }

    public double getMaxTauY() {
        if (!extremized) {
            throw new UnsupportedOperationException("not yet extremized, no extremi");
        }
        return maxTauY;
    }

    public double getMinTauY() {
        if (!extremized) {
            throw new UnsupportedOperationException("not yet extremized, no extremi");
        }
        return minTauY;
    }

    public double getMaxTauZ() {
        if (!extremized) {
            throw new UnsupportedOperationException("not yet extremized, no extremi");
        }
        return maxTauZ;
    }

    public double getMinTauZ() {
        if (!extremized) {
            throw new UnsupportedOperationException("not yet extremized, no extremi");
        }
        return minTauZ;
    }

    public int getNumberOfComputedPoints() {
        return numberOfComputedPoints;
    }

    public double getTorsionalMoment() {
        if (!computed) {
            throw new UnsupportedOperationException("not yet computed, no moment");
        }
        return torsionalMoment;
    }

    public boolean isComputed() {
        return computed;
    }

}
