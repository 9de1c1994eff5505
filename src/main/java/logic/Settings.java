/*
 * Holds process-wide display and computation options as static fields, shared by every caller.
 * initializeSettings must run first: before it, the two int fields already read 0
 * (POINT_PAINT_NONE, ENGINE_GAUSS), but displayShapeCoordinates and variablesRestricted read false
 * instead of their default true.
 */
package logic;

public class Settings {
    
    private static int pointPaintMode;
    /**
     * Codes for pointPaintMode; setPointPaintMode stores any int without checking it against
     * these.
     */
    public static final int POINT_PAINT_NONE = 0, POINT_PAINT_CROSS = 1, POINT_PAINT_TYPE = 2, 
            POINT_PAINT_INDEX = 3;
    
    private static int computeEngine;
    /**
     * ComputationThread names the engine in its status only for these two codes.
     */
    public static final int ENGINE_GAUSS = 0, ENGINE_CRAMER = 1;
    
    private static boolean dynamicalAllowed;
    private static boolean displayCanvasCoordinates, displayShapeCoordinates;
    private static boolean variablesRestricted;
    
    /**
     * Resets every option to its default. A second call therefore discards any changes made
     * through the setters.
     */
    public static void initializeSettings() {
        pointPaintMode = POINT_PAINT_NONE;
        computeEngine = ENGINE_GAUSS;
        dynamicalAllowed = false;
        displayCanvasCoordinates = false;
        displayShapeCoordinates = true;
        variablesRestricted = true;
    }

    public static int getPointPaintMode() {
        return pointPaintMode;
    }

    public static void setPointPaintMode(int pointPaintMode) {
        Settings.pointPaintMode = pointPaintMode;
    }

    public static int getComputeEngine() {
        return computeEngine;
    }

    public static void setComputeEngine(int computeEngine) {
        Settings.computeEngine = computeEngine;
    }

    public static boolean isDynamicalAllowed() {
        return dynamicalAllowed;
    }

    public static void setDynamicalAllowed(boolean dynamicalAllowed) {
        Settings.dynamicalAllowed = dynamicalAllowed;
    }

    public static boolean getDisplayCanvasCoordinates() {
        return displayCanvasCoordinates;
    }

    public static void setDisplayCanvasCoordinates(boolean displayCanvasCoordinates) {
        Settings.displayCanvasCoordinates = displayCanvasCoordinates;
    }

    public static boolean getDisplayShapeCoordinates() {
        return displayShapeCoordinates;
    }

    public static void setDisplayShapeCoordinates(boolean displayShapeCoordinates) {
        Settings.displayShapeCoordinates = displayShapeCoordinates;
    }

    public static boolean areVariablesRestricted() {
        return variablesRestricted;
    }

    public static void setVariablesRestricted(boolean variablesRestricted) {
        Settings.variablesRestricted = variablesRestricted;
    }
    
}
