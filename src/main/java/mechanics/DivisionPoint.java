package mechanics;

import logic.ApplicationLogic;

import maths.Equation;
import maths.Matrix;

/**
 * Represents a division point of a cross-sectional plane.
 * @param field the point field that contains this point
 * @param gridPosY the horizontal position of the point on the grid, left side's number is 0
 * @param gridPosZ the vertical position of the point on the grid, top side's number is 0
 * @param coordinates the coordinates of the point in the deplanation generator
 */
public class DivisionPoint {
    
    /**
     * Constants for definition of point's type(actually for its equation).<b/>
     * EQUATION_UNASSIGNED is for DivisionPoint which are out of the shape or for those who wait for type determination.
     * INTERNAL means the point lies within the cross-section shape and its equation is
     * assigned using central differences
     */
    public static final int EQUATION_UNASSIGNED = 0, INTERNAL = 1, BORDER_SOUTH = 2, BORDER_NORTH = 3, BORDER_EAST = 4, BORDER_WEST = 5, ZERO_STATED = 6;
    
    /**
     * Grid neighbours are looked up through the field by grid position.
     */
    private PointField field;
    private int gridPosY, gridPosZ;
    private GeometryPoint coordinates;
    
    private int type;
    private double psiValue, tauYValue, tauZValue;
    private boolean computed; //the point has been computed yet.
    /**
     * -1 until the field assigns an index; it is used as this point's column in every equation.
     */
    private int equationIndex;

    public DivisionPoint(PointField field, int gridPosY, int gridPosZ) {
        this.field = field;
        this.gridPosY = gridPosY;
        this.gridPosZ = gridPosZ;
        equationIndex = -1;
        computed = false;
        // Grid index 1 maps to coordinate 0. Index 0 lies one step outside, at -deltaB (or
        // -deltaH), which leaves room for border points.
        coordinates = new GeometryPoint((gridPosY - 1) * field.getDeltaB(), (gridPosZ - 1) * field.getDeltaH());
        //the type of the DivisionPoint is either INTERNAL or EQUATION_UNASSIGNED in this moment
        double y = coordinates.getY();
        double z = coordinates.getZ();
        // The bounds are widened (b, h) or shrunk (l1, l2) by a third of a step, so points lying
        // on an edge still count as inside despite rounding.
        double b = field.getShape().getB() + field.getDeltaB() / 3.0d;
        double h = field.getShape().getH() + field.getDeltaH() / 3.0d;
        double l1 = field.getShape().getL1() - field.getDeltaB() / 3.0d;
        double l2 = field.getShape().getL2() - field.getDeltaH() / 3.0d;
        //cross-shape internal region checking
        if (y >= 0 && y <= b && z >= 0 && z <= (h - (l2)) || y >= l1 && y <= b && z >= 0 && z <= h) {
            this.type = INTERNAL;
        } else {
            this.type = EQUATION_UNASSIGNED;
        }
    }
    
    /**
     * This method cannot be easily realized until all DivisionPoints are created. This
     * causes that this method should be called after creation of all PointField's elements.
     */
    public void completeTypeDetermination() {
        //for points close to the centroid only logical - psi equals zero
        if (field.isPositionCentral(gridPosY, gridPosZ)) {
            // The central-position check comes before the type test, so even an INTERNAL point
            // there becomes ZERO_STATED.
            type = ZERO_STATED;
            return;
        }
        //next computing possible only for EQUATION_UNASSIGNED points
        if (type != EQUATION_UNASSIGNED) { 
            return;
        }
        //checking west border
        if (gridPosY == field.getBPoints() - 1 && field.getPointAt(gridPosY - 1, gridPosZ).isInternal()) {
            type = BORDER_WEST;
        } else if (gridPosZ == 0 && field.getPointAt(gridPosY, gridPosZ + 1).isInternal()) {//checking north border
            type = BORDER_NORTH;
        } else if (gridPosZ == field.getHPoints() - 1 && field.getPointAt(gridPosY, gridPosZ - 1).isInternal()) {//checking south border
            type = BORDER_SOUTH;
        } else if (gridPosY == 0 && field.getPointAt(gridPosY + 1, gridPosZ).isInternal()) { //checking east border
            type = BORDER_EAST;
        }
        if (type != EQUATION_UNASSIGNED) { 
            return;
        }
        //else this might be a crossing point for which some conditions are OK
        // - if it's connected to the shape in any way, it can have an equation.
        if (gridPosY != field.getBPoints() - 1 && field.getPointAt(gridPosY + 1, gridPosZ).isInternal()) {
            type = BORDER_EAST;
        }
        if (gridPosZ != 0 && field.getPointAt(gridPosY, gridPosZ - 1).isInternal()) {
            type = BORDER_SOUTH;
        }
    }
    
    /**
     * Creates a general equation according to neighbouring points and their equation indices, 
     * so the getEquationIndexAt methods should work corectly on this point, so the point's tpye
     * must be got.
     */
    public Equation createEquation() {
        if (type == EQUATION_UNASSIGNED) {
            throw new UnsupportedOperationException("this point is EQUATION_UNASSIGNED");
        }
        Matrix variables = new Matrix(1, field.getNumberOfComputedPoints());
        double rightSide = 0.0d;
        if (type == ZERO_STATED) {
            // The row 1·psi = 0 pins psi to zero at this point.
            variables.set(0, equationIndex, 1.0d);
            rightSide = 0.0d; //computing point equals zero
        } else if (type == INTERNAL) {
            rightSide = 0.0d; //there is not right side to fill
            //getting indices of  points in the equation method
            double coefHere = -2.0d / (field.getDeltaB() * field.getDeltaB()) +
                    -2.0d / (field.getDeltaH() * field.getDeltaH());
            // West is gridPosY + 1 and east is gridPosY - 1; the same convention applies in
            // computeTensions.
            int indexWest = field.getEquationIndexAt(gridPosY + 1, gridPosZ);
            int indexEast = field.getEquationIndexAt(gridPosY - 1, gridPosZ);
            int indexNorth = field.getEquationIndexAt(gridPosY, gridPosZ - 1);
            int indexSouth = field.getEquationIndexAt(gridPosY, gridPosZ + 1);
            //computing coeficients of the central difference formula
            double coefWest = 1.0d / (field.getDeltaB() * field.getDeltaB());
            double coefEast = coefWest;
            double coefNorth = 1.0d / (field.getDeltaH() * field.getDeltaH());
            double coefSouth = coefNorth;
            //storing coeficients in the equation matrix ton their right places
            variables.set(0, equationIndex, coefHere);
            variables.set(0, indexWest, coefWest);
            variables.set(0, indexEast, coefEast);
            variables.set(0, indexNorth, coefNorth);
            variables.set(0, indexSouth, coefSouth);
        } else if (type == BORDER_WEST) {
            double relativeZ = coordinates.getZ() - field.getShape().getCentroid().getZ();
            int indexInternal = field.getEquationIndexAt(gridPosY - 2, gridPosZ);
            int indexExternal = equationIndex;
            //boundary condition: difference of this point and the point two steps inside
            double coefExternal = 1.0d / (2.0d * field.getDeltaB());
            double coefInternal = -1.0d / (2.0d * field.getDeltaB());
            rightSide = relativeZ;
            variables.set(0, indexInternal, coefInternal);
            variables.set(0, indexExternal, coefExternal);
        } else if (type == BORDER_EAST) {
            double relativeZ = coordinates.getZ() - field.getShape().getCentroid().getZ();
            int indexInternal = field.getEquationIndexAt(gridPosY + 2, gridPosZ);
            int indexExternal = equationIndex;
            double coefExternal = 1.0d / (2.0d * field.getDeltaB());
            double coefInternal = -1.0d / (2.0d * field.getDeltaB());
            // East is the opposite side, so the sign of the boundary value is flipped.
            rightSide = (-1.0d) * relativeZ;
            variables.set(0, indexInternal, coefInternal);
            variables.set(0, indexExternal, coefExternal);
        } else if (type == BORDER_NORTH) {
            double relativeY = coordinates.getY() - field.getShape().getCentroid().getY();
            int indexInternal = field.getEquationIndexAt(gridPosY, gridPosZ + 2);
            int indexExternal = equationIndex;
            double coefExternal = 1.0d / (2.0d * field.getDeltaH());
            double coefInternal = -1.0d / (2.0d * field.getDeltaH());
            // The same pattern vertically, with relative y and deltaH.
            rightSide = relativeY;
            variables.set(0, indexInternal, coefInternal);
            variables.set(0, indexExternal, coefExternal);
        } else if (type == BORDER_SOUTH) {
            double relativeY = coordinates.getY() - field.getShape().getCentroid().getY();
            int indexInternal = field.getEquationIndexAt(gridPosY, gridPosZ - 2);
            int indexExternal = equationIndex;
            double coefExternal = 1.0d / (2.0d * field.getDeltaH());
            double coefInternal = -1.0d / (2.0d * field.getDeltaH());
            rightSide = (-1.0d) * relativeY;
            variables.set(0, indexInternal, coefInternal);
            variables.set(0, indexExternal, coefExternal);
        }
        // Every variable not set above stays 0 in the row.
        return new Equation(variables, rightSide);
    }

    /**
     * Computes shear stresses on the y, z plane in the position of this point.
     */
    public void computeTensions() {
        // Unassigned points keep their previous stress values.
        if (!isAssignedEquation()) {
            return;
        }
        if (type == INTERNAL || type == ZERO_STATED) {
            //see definition of the internal point equation
            double g = field.getG();
            double theta = field.getTheta();
            double relativeY = coordinates.getY() - field.getShape().getCentroid().getY();
            double relativeZ = coordinates.getZ() - field.getShape().getCentroid().getZ();
            //psi values of the neighbouring points
            double psiSouth = field.getPointAt(gridPosY, gridPosZ + 1).getPsiValue();
            double psiNorth = field.getPointAt(gridPosY, gridPosZ - 1).getPsiValue();
            double psiWest = field.getPointAt(gridPosY + 1, gridPosZ).getPsiValue();
            double psiEast = field.getPointAt(gridPosY - 1, gridPosZ).getPsiValue();
            // Central differences over two grid steps, matching the neighbours used in the
            // internal equation.
            double dPsiSlashdY = (psiWest-psiEast)/(2.0f*field.getDeltaB());
            double dPsiSlashdZ = (psiSouth-psiNorth)/(2.0f*field.getDeltaH());
            //formula for the tension in horizontal direction
            tauYValue = g*theta*(dPsiSlashdY-relativeZ);
            //formula for the tension in vertical direction
            tauZValue = g*theta*(dPsiSlashdZ+relativeY);
        } else { //only for border points - unsupported
            this.tauYValue = 0.0f;
            this.tauZValue = 0.0f;
        }
    }
    
    /**
     * Computes this point's increment of the torsional moment.
     * The point must be computed, otherwise throws UnsupportedOperationException.
     */
    public double getTorsionalMomentIncrement() {
        // Requires psi values to have been solved first.
        if (!computed) {
            throw new UnsupportedOperationException("i have no values to base the increment on");
        }
        if (type != INTERNAL && type != ZERO_STATED) {
            return 0.0d; //no valid equations means nothing to multiply dFi with.
        }
        double relativeY = coordinates.getY() - field.getShape().getCentroid().getY();
        double relativeZ = coordinates.getZ() - field.getShape().getCentroid().getZ();
        //the area belonging to this point is a quarter of the cell for every neighbouring
        //internal diagonal point, because near the boundaries the full cell isn't inside the shape
        double basicDeltaA = field.getDeltaB() * field.getDeltaH();
        double deltaA = basicDeltaA;
        int numberOfNeighboringInternalPoints = 0;
        if (   field.getPointAt(gridPosY + 1, gridPosZ + 1).isInternal()) {
        numberOfNeighboringInternalPoints++;
        }
        if (   field.getPointAt(gridPosY - 1, gridPosZ + 1).isInternal()) {
        numberOfNeighboringInternalPoints++;
        }
        if (   field.getPointAt(gridPosY - 1, gridPosZ - 1).isInternal()) {
        numberOfNeighboringInternalPoints++;
        }
        if (   field.getPointAt(gridPosY + 1, gridPosZ - 1).isInternal()) {
        numberOfNeighboringInternalPoints++;
        }
        deltaA = basicDeltaA / 4.0d * numberOfNeighboringInternalPoints;
        double psiSouth = field.getPointAt(gridPosY, gridPosZ + 1).getPsiValue();
        double psiNorth = field.getPointAt(gridPosY, gridPosZ - 1).getPsiValue();
        double psiWest = field.getPointAt(gridPosY + 1, gridPosZ).getPsiValue();
        double psiEast = field.getPointAt(gridPosY - 1, gridPosZ).getPsiValue();
        double dPsiSlashdY = (psiWest - psiEast) / (2.0f * field.getDeltaB());
        double dPsiSlashdZ = (psiSouth - psiNorth) / (2.0f * field.getDeltaH());
        // Integrand y² + z² + y·dpsi/dz - z·dpsi/dy, summed over all points by the field.
        double integralFormulaValue = relativeY*relativeY + relativeZ*relativeZ + dPsiSlashdZ*relativeY -dPsiSlashdY*relativeZ;
        return deltaA * integralFormulaValue;
    }
    
    public boolean isInternal() {
        // ZERO_STATED points count as inside the shape.
        return type == INTERNAL || type == ZERO_STATED;
    }
    
    public boolean isAssignedEquation() {
        return type != EQUATION_UNASSIGNED;
    }

    public boolean isComputed() {
        return computed;
    }

    public void setComputed(boolean computed) {
        this.computed = computed;
    }

    public GeometryPoint getCoordinates() {
        return coordinates;
    }

    /**
     * Returns element type of this point, one of entiers of this class EQUATION_UNASSIGNED, INTERNAL, BORDER_SOUTH...
     */
    public int getType() {
        return type;
    }
    
    // <editor-fold defaultstate="collapsed" desc="getters & setters">
    /**
     * Returns values of wanted basic function of deplanative theory.
     * @param function the function we want to obtain values of: 1 = psi, 2 = tau y, 3 = tau z;
     * othervise throws IllegalArgumentException
     */
    public double getValue(int function) {
        if (function == ApplicationLogic.FUNCTION_PSI) {
            return psiValue;
        } else if (function == ApplicationLogic.FUNCTION_TAU_Z) {
            return tauZValue;
        } else if (function == ApplicationLogic.FUNCTION_TAU_Y) {
            return tauYValue;
        } else {
            throw new IllegalArgumentException("what function is " + function + "??");
        }
    }
    
    public int getEquationIndex() {
        return equationIndex;
    }

    public void setEquationIndex(int equationIndex) {
        this.equationIndex = equationIndex;
    }

    public double getPsiValue() {
        return psiValue;
    }

    public double getTauYValue() {
        return tauYValue;
    }

    public double getTauZValue() {
        return tauZValue;
    }

    public void setPsiValue(double psiValue) {
        this.psiValue = psiValue;
    }

    public void setTauYValue(double tauYValue) {
        this.tauYValue = tauYValue;
    }

    public void setTauZValue(double tauZValue) {
        this.tauZValue = tauZValue;
    }

    public int getGridPosY() {
        return gridPosY;
    }

    public int getGridPosZ() {
        return gridPosZ;
    }
    //</editor-fold>
}
