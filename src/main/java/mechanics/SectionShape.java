package mechanics;

import java.awt.Polygon;

import visuals.ColoringEngine;

public class SectionShape {

    /**
     * total width of the cross-section
     */
    private final double b;

    /**
     * total height of the cross-section
     */
    private final double h;

    /**
     * horizontal width of the notch at the bottom right corner of the cross-section
     */
    private final double l1;

    /**
     * vertical height of the notch of the cross-section
     */
    private final double l2;

    /**
     * the polygon which will be used in rendering (to be drawn); is set after
     * the canvas size is acquired
     */
    private Polygon drawingPolygon;

    /**
     * tells whether the shape has the actual drawing polygon already created
     */
    private boolean adjusted = false;

    /**
     * centroid of the shape, computed on construction
     */
    private GeometryPoint centroid;

    public SectionShape(double b, double h, double l1, double l2) {
        adjusted = false;
        this.b = b;
        this.h = h;
        this.l1 = l1;
        this.l2 = l2;
        // Computed once; b, h, l1, l2 are final, so it stays valid.
        centroid = SectionalCharacteristicsEngine.computeCentroid(this);
    }

    /**
     * Must be called before getDrawingPolygon or isPointWithinDrawingPolygon, which otherwise see
     * null. Uses the same min-scale fit as GeometryPoint so drawn and computed coordinates align.
     */
    public void adjustSizes(int canvasWidth, int canvasHeight) {
        double conversionVertical = (canvasHeight - (2.0 * ColoringEngine.getVisualisationPanelOffsetRatio() * canvasHeight)) / h;
        double conversionHorizontal = (canvasWidth - (2.0 * ColoringEngine.getVisualisationPanelOffsetRatio() * canvasWidth)) / b;
        double conversion = Math.min(conversionVertical, conversionHorizontal);
        int drawB = (int) (conversion * b);
        int drawH = (int) (conversion * h);
        int drawL1 = (int) (conversion * l1);
        int drawL2 = (int) (conversion * l2);
        int offsetX = (int) (ColoringEngine.getVisualisationPanelOffsetRatio() * canvasWidth);
        int offsetY = (int) (ColoringEngine.getVisualisationPanelOffsetRatio() * canvasHeight);

        /*  The offset is necessary so that all the shape is well-visible; if no offset is used, 
         *  the shape is aligned to the left and top edges of the panel, which is not always desirable; 
         */
        drawingPolygon = new Polygon();
        // Six corners clockwise on screen from top-left; the rectangular notch of l1 by l2 is cut
        // from the bottom-right corner. Each dimension is truncated separately, so the corners can
        // be off by a pixel.
        drawingPolygon.addPoint(offsetX, offsetY);
        drawingPolygon.addPoint(offsetX + drawB, offsetY);
        drawingPolygon.addPoint(offsetX + drawB, offsetY + drawH - drawL2);
        drawingPolygon.addPoint(offsetX + drawB - drawL1, offsetY + drawH - drawL2);
        drawingPolygon.addPoint(offsetX + drawB - drawL1, offsetY + drawH);
        drawingPolygon.addPoint(offsetX, offsetY + drawH);

        adjusted = true;
    }

    public Polygon getDrawingPolygon() {
        return drawingPolygon;
    }

    public boolean isPointWithinDrawingPolygon(int x, int y) {
        return drawingPolygon.contains(x, y);
    }

    public double getB() {
        return b;
    }

    public double getH() {
        return h;
    }

    public double getL1() {
        return l1;
    }

    public double getL2() {
        return l2;
    }

    public GeometryPoint getCentroid() {
        return centroid;
    }

}
