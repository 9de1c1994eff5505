/*
 * Holds a cross-section point as section coordinates (y, z) and converts it to and from canvas
 * pixels. Every conversion picks one scale factor, the smaller of the vertical and horizontal fit
 * ratios after removing an offsetRatio margin on each side, so the whole b by h section fits the
 * canvas. The y axis is mirrored: y grows leftward from the right edge of the drawn section. z
 * grows downward from the top margin.
 */
package mechanics;

public class GeometryPoint {

    /**
     * coordinate
     */
    private double y;

    /**
     * coordinate
     */
    private double z;

    public GeometryPoint(double y, double z) {
        this.y = y;
        this.z = z;
    }

    /**
     * Builds a point from a pixel position by running the two inverse conversions below with the
     * same canvas and section sizes.
     */
    public GeometryPoint(int xOnCanvas, int yOnCanvas, double b, double h,
            int canvasWidth, int canvasHeight, double offsetRatio) {
        y = getYFromCanvasX(xOnCanvas, b, h, canvasWidth, canvasHeight, offsetRatio);
        z = getZFromCanvasY(yOnCanvas, b, h, canvasWidth, canvasHeight, offsetRatio);
    }

    public GeometryPoint() {
        y = 0;
        z = 0;
    }

    public double distanceFrom(GeometryPoint anotherPoint) {
        double deltaY = y - anotherPoint.getY();
        double deltaZ = z - anotherPoint.getZ();
        return Math.sqrt(deltaY * deltaY + deltaZ * deltaZ);
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    /**
     * Returns (offsetRatio*canvasWidth + canvasB - canvasX) / conversion. For example, a 500x400
     * canvas with offsetRatio 0.1 and b=2, h=1 gives a scale of min(320, 200) = 200 and canvasB =
     * 400, so canvasX 110 gives (50 + 400 - 110) / 200 = 1.7.
     */
    public double getYFromCanvasX(int canvasX, double b, double h,
            int canvasWidth, int canvasHeight, double offsetRatio) {
        double conversionVertical = (canvasHeight - (2.0 * offsetRatio * canvasHeight)) / h;
        double conversionHorizontal = (canvasWidth - (2.0 * offsetRatio * canvasWidth)) / b;
        double conversion = Math.min(conversionVertical, conversionHorizontal);
        double canvasB = conversion * b;
        return b / canvasB * (offsetRatio * canvasWidth + canvasB - canvasX);
    }

    public double getZFromCanvasY(int canvasY, double b, double h,
            int canvasWidth, int canvasHeight, double offsetRatio) {
        double conversionVertical = (canvasHeight - (2.0 * offsetRatio * canvasHeight)) / h;
        double conversionHorizontal = (canvasWidth - (2.0 * offsetRatio * canvasWidth)) / b;
        double conversion = Math.min(conversionVertical, conversionHorizontal);
        double canvasH = conversion * h;
        // Equivalent to (canvasY - offsetRatio*canvasHeight) / conversion.
        return -(h / canvasH) * (offsetRatio * canvasHeight - canvasY);
    }

    public int getCanvasX(double b, double h, int canvasWidth, int canvasHeight, double offsetRatio) {
        double conversionVertical = (canvasHeight - (2.0 * offsetRatio * canvasHeight)) / h;
        double conversionHorizontal = (canvasWidth - (2.0 * offsetRatio * canvasWidth)) / b;
        double conversion = Math.min(conversionVertical, conversionHorizontal);
        // The int casts truncate both the drawn width and the scaled y, so converting back to
        // pixels can be off by one from the input. With the example above, y=1.7 gives 50 + 400 -
        // 340 = 110.
        int canvasB = (int) (conversion * b);
        int yOnCanvas = (int) (y * (canvasB / b));
        return (int) (offsetRatio * canvasWidth) + canvasB - yOnCanvas;
    }

    public int getCanvasY(double b, double h, int canvasWidth, int canvasHeight, double offsetRatio) {
        double conversionVertical = (canvasHeight - (2.0 * offsetRatio * canvasHeight)) / h;
        double conversionHorizontal = (canvasWidth - (2.0 * offsetRatio * canvasWidth)) / b;
        double conversion = Math.min(conversionVertical, conversionHorizontal);
        int canvasH = (int) (conversion * h);
        int zOnCanvas = (int) (z * (canvasH / h));
        return (int) (offsetRatio * canvasHeight) + zOnCanvas;
    }

}
