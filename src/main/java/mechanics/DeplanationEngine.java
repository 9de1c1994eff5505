package mechanics;

import logic.ApplicationLogic;

/**
 * This class represents an engine that carries all the basic data of the deplanation problem for everyone else to read.
 */
public class DeplanationEngine {
    
    /** 
     * Conversion rate of the G value.
     */
    public static final double G_CONVERSION_RATE = 1.0;
    /**
     * Right conversion to radians of the particular angle.
     */
    public static final double THETA_CONVERSION_RATE = 1.0/1000.0;
    /**
     * Right conversion rate from mm to user entered value.
     */
    public static final double LENGTHS_CONVERSION_RATE = 1.0/1000.0;
    
    /**
     * G range specifications and initial value
     */
    public static final int G_MINIMAL_VALUE = 0;
    /**
     * G slider range; with G_CONVERSION_RATE at 1.0 the slider value is used unchanged.
     */
    public static final int G_MAXIMAL_VALUE = 80_000_000;
    public static final int G_INITIAL_VALUE = 25_000_000;
    
    /**
     * angle range specifications
     */
    public static final int THETA_MINIMAL_VALUE = 0;
    /**
     * Theta is entered in thousandths of a radian: 500 × 1/1000 = 0.5 rad, and the range ends at
     * 1.0 rad.
     */
    public static final int THETA_MAXIMAL_VALUE = 1000;
    public static final int THETA_INITIAL_VALUE = 500;
    
    /**
     * width of the shape restrictions and initial value
     */
    public static final int B_MINIMAL_VALUE = 500;
    /**
     * Width limits in mm: 800 × 1/1000 = 0.8 in computation units.
     */
    public static final int B_MAXIMAL_VALUE = 1000;
    public static final int B_INITIAL_VALUE = 800;
    
    /**
     * height of the shape restrictions and initial value
     */
    public static final int H_MINIMAL_VALUE = 500;
    /**
     * Height limits in mm, scaled by LENGTHS_CONVERSION_RATE like the width.
     */
    public static final int H_MAXIMAL_VALUE = 1000;
    public static final int H_INITIAL_VALUE = 600;
    
    /**
     * some precision boundaries to help user realize what accuracy can be reached and what don't dare. ;-)
     * the point numbers it generates are to be placed on the shapes height
     */
    public static final int VERTICAL_ACCURACY_MINIMAL_DIVIDE = 1;
    /**
     * Accuracy divisions set how many points are placed along the height. RESTRICTED sits between
     * the minimum and the maximum.
     */
    public static final int VERTICAL_ACCURACY_RESTRICTED_DIVIDE = 10;
    public static final int VERTICAL_ACCURACY_MAXIMAL_DIVIDE = 25;
    public static final int VERTICAL_ACCURACY_INITIAL_DIVIDE = 3;
    /**
     * the point numbers it generates are to be placed on the shapes width
     */
    public static final int HORIZONTAL_ACCURACY_MINIMAL_DIVIDE = 1;
    public static final int HORIZONTAL_ACCURACY_RESTRICTED_DIVIDE = 10;
    public static final int HORIZONTAL_ACCURACY_MAXIMAL_DIVIDE = 25;
    public static final int HORIZONTAL_ACCURACY_INITIAL_DIVIDE = 3;
    /**
     * L1 divide restrictions and initial value
     */
    public static final double L1_MINIMAL_DIVIDE = 2;
    /**
     * Unlike the other limits these are doubles, so fractional divides can be held.
     */
    public static final double L1_RESTRICTED_DIVIDE = 4;
    public static final double L1_MAXIMAL_DIVIDE = 25;
    public static final double L1_INITIAL_DIVIDE = 3;
    /**
     * L2 divide restrictions and initial value
     */
    public static final double L2_MINIMAL_DIVIDE = 2;
    public static final double L2_RESTRICTED_DIVIDE = 4;
    public static final double L2_MAXIMAL_DIVIDE = 25;
    public static final double L2_INITIAL_DIVIDE = 5;
    
    
    /**
     * maximal allowed number of variables
     */
    public static final int MAX_VARIABLES = 10;
    
    
    /** 
     * Returns actual point field.
     */
    public static PointField getCurrentPointField() {
        // Not synchronized, but the field is volatile, so readers see the latest assignment.
        return currentPointField;
    }
    
    /**
     * Assigns current point field to work with.
     */
    public static synchronized void setCurrentPointField(PointField aCurrentPointField) {
        // The extremes below are not updated here. They still describe the previous field until
        // determineExtremi runs.
        currentPointField = aCurrentPointField;
    }
    
    /**
     * Scans the actual point field {@link #currentPointField} and updates all extremi points and torsional moment.
     */
    public static synchronized void determineExtremi() {
        // Requires a point field to be set; otherwise the call fails on null. All extremes and the
        // moment are refreshed under one lock.
        currentPointField.determineExtremi();
        minPsi = currentPointField.getMinPsi(); 
        maxPsi = currentPointField.getMaxPsi();
        minTauY = currentPointField.getMinTauY();
        maxTauY = currentPointField.getMaxTauY();
        minTauZ = currentPointField.getMinTauZ();
        maxTauZ = currentPointField.getMaxTauZ();
        torsionalMoment = currentPointField.getTorsionalMoment();
    }
    
    /**
     * Returns maximal psi value.
     * @see determineExtremi
     */
    public static synchronized double getMaxPsi() {
        // Before determineExtremi runs this and the other extremes hold 0.0.
        return maxPsi;
    }

    /**
     * Returns minimal psi value.
     * @see determineExtremi
     */
    public static synchronized double getMinPsi() {
        return minPsi;
    }

    /**
     * Returns maximal horizontally oriented stress.
     * @see determineExtremi
     */
    public static synchronized double getMaxTauY() {
        return maxTauY;
    }

    /**
     * Returns minimal horizontally oriented stress.
     * @see determineExtremi
     */
    public static synchronized double getMinTauY() {
        return minTauY;
    }

    /**
     * Returns maximal vertically oriented stress.
     * @see determineExtremi
     */
    public static synchronized double getMaxTauZ() {
        return maxTauZ;
    }

    /**
     * Returns minimal vertically oriented stress.
     * @see determineExtremi
     */
    public static synchronized double getMinTauZ() {
        return minTauZ;
    }
    
    /**
     * Returns minimal value of particular function (1 = psi, 2 = tau y, 3 = tau z).
     * @see determineExtremi
     */
    public static synchronized double getMin(int function) {
        // Function codes match DivisionPoint.getValue: 1 psi, 2 tau y, 3 tau z. Any other code
        // throws.
        if (function == ApplicationLogic.FUNCTION_PSI) {
            return minPsi;
        } else if (function == ApplicationLogic.FUNCTION_TAU_Z) {
            return minTauZ;
        } else if (function == ApplicationLogic.FUNCTION_TAU_Y) {
            return minTauY;
        } else {
            throw new IllegalArgumentException("what function is " + function + "??");
        }
    }
    
    /**
     * Returns maximal value of particular function (1 = psi, 2 = tau y, 3 = tau z).
     * @see determineExtremi
     */
    public static synchronized double getMax(int function) {
        if (function == ApplicationLogic.FUNCTION_PSI) {
            return maxPsi;
        } else if (function == ApplicationLogic.FUNCTION_TAU_Z) {
            return maxTauZ;
        } else if (function == ApplicationLogic.FUNCTION_TAU_Y) {
            return maxTauY;
        } else {
            throw new IllegalArgumentException("what function is " + function + "??");
        }
    }

    /**
     * Not synchronized, unlike the other getters; it relies on the field being volatile.
     */
    public static double getTorsionalMoment() {
        return torsionalMoment;
    }
    
    /**
     * The actually stored point field used for computing or presenting.
     */
    private static volatile PointField currentPointField;
    /** 
     * All the extremi values taken from the current point field.
     */
    private static volatile double minPsi;
    /**
     * Each extreme is volatile on its own, so an unsynchronized reader could see values from two
     * different updates.
     */
    private static volatile double maxPsi;
    private static volatile double minTauY;
    private static volatile double maxTauY;
    private static volatile double minTauZ;
    private static volatile double maxTauZ;
    /**
     * The computed torsional moment.
     */
    private static volatile double torsionalMoment;
}
