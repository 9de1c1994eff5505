package visuals;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import logic.ApplicationLogic;
import logic.Settings;

import mechanics.DeplanationEngine;
import mechanics.GeometryPoint;
import mechanics.PointField;
import mechanics.SectionShape;

/**
 * initialize, setShape and setPointField must be called before the panel paints, because paint and
 * the mouse listeners dereference shape and, when coloring, pointField.
 */
public class VisualisationPanel extends JPanel implements MouseMotionListener {
    
    /**
     * Canvas height, width 
     * Unit: pixel
     */
    public final static int CANVAS_PREFERRED_HEIGHT = 400,
                            CANVAS_PREFERRED_WIDTH = 400;
    
    /**
     * Values defining mode in which canvas is repainted
     * REPAINT_NONE - clear only
     * REPAINT_SHAPE_ONLY - clear and paint shape
     * REPAINT_COLORING_ONLY - clear only when painting; enables coloring info in tooltip
     * REPAINT_ALL - clear, paint coloring, paint shape
     */
    public final static int REPAINT_SHAPE_ONLY = 1,
                            REPAINT_ALL = 3,
                            REPAINT_COLORING_ONLY = 2,
                            REPAINT_NONE = 0;
    
    /**
     * Private attributes
     * coloredFunction: 1 - psi, 2 - tau y, 3 - tau z
     */
    private int repaintMode = REPAINT_NONE,
                coloredFunction = ApplicationLogic.FUNCTION_PSI;
    /**
     * pointField is needed only when repaintMode is REPAINT_ALL or REPAINT_COLORING_ONLY.
     */
    private PointField pointField;
    private SectionShape shape;
    private int width, height;
    
    /**
     * Initialization method - adds MouseMotionListener
     */
    public void initialize(){
        this.addMouseMotionListener(this);
        this.setRepaintMode(REPAINT_NONE);
        repaint();
    }

    /**
     * Canvas size retrieval
     */
    private void retrieveDimensions(){
        // Shape sizes are refreshed with each pass, so later coordinate conversions in the same
        // pass use the current canvas size.
        height = this.getHeight();
        width = this.getWidth();
        //adjust shape dims
        shape.adjustSizes(width, height);
    }
    
    /**
     * Method for changing tooltip contents
     * x,y - coordinates of canvas (mouse input)
     */
    private void changeToolTip(int x, int y){
        String tipText = "<html>";
        //convert canvas coordinates to geometry points
        GeometryPoint location = new GeometryPoint(x, y, shape.getB(), shape.getH(), width, 
                height, ColoringEngine.getVisualisationPanelOffsetRatio());
        //first add shape coordinates
        //get settings from Settings class
        if(Settings.getDisplayCanvasCoordinates()){
            // The canvas coordinates are integers passed through the double formatter, so they
            // appear as "12.0".
            String xStr = ColoringEngine.doubleToString(x);
            String yStr = ColoringEngine.doubleToString(y);
            tipText = tipText.concat("(x,y) = (" + xStr + "," + yStr + ")<br>");
        }
        if(Settings.getDisplayShapeCoordinates()){
            String zStr = ColoringEngine.doubleToString(location.getZ());
            String yStr = ColoringEngine.doubleToString(location.getY());
            tipText = tipText.concat("(y,z)= (" + yStr + "," + zStr + ")<br>");
        }
        //next, add coloring info if coloring is painted
        if(repaintMode == REPAINT_ALL || repaintMode == REPAINT_COLORING_ONLY){
            //get function name
            String functionName = "";
            // Function codes are 1, 2 and 3. Any other code leaves the name empty, but it is still
            // passed to the interpolation.
            switch(coloredFunction){
                case ApplicationLogic.FUNCTION_PSI:
                    functionName = ResourceBundle.getBundle("gui/guiLabels").getString("PSI");
                    break;
                case ApplicationLogic.FUNCTION_TAU_Y:
                    functionName = ResourceBundle.getBundle("gui/guiLabels").getString("TAU_Y");
                    break;
                case ApplicationLogic.FUNCTION_TAU_Z:
                    functionName = ResourceBundle.getBundle("gui/guiLabels").getString("TAU_Z");
                    break;
                default:
                    break;
            }
            //add third line
            try{
                // If interpolation throws IllegalArgumentException for this location, the value
                // line is left out and the coordinate lines still show.
                double interpolatedValue = pointField.interpolateValueNear(location, coloredFunction);
                String interpolatedValueAsString = ColoringEngine.doubleToString(interpolatedValue);
                String thirdLine = "<b>" + functionName + " = " + interpolatedValueAsString + "</b><br>";
                tipText = tipText.concat(thirdLine);
            }catch(IllegalArgumentException ex){
                //location of this LP makes it  untruthful for DeplanationEngine interpolation
            }
        }
        //finish tipText - add html tag
        tipText = tipText.concat("</html>");
        //set new tipText
        this.setToolTipText(tipText);
    }
    
    @Override
    public void paint(Graphics graphics){
        Graphics2D g = (Graphics2D) graphics.create();
        // 1. get canvas width, height
        retrieveDimensions();
        // 2. revert panel to default state
        clearCanvas(g);
        // 3. repaint
        switch(repaintMode){
            // REPAINT_COLORING_ONLY falls to the default here, so it only clears the canvas while
            // still enabling the value line in the tooltip.
            case REPAINT_SHAPE_ONLY:
                paintShape(g);
                paintCentroid(g);
                break;
            case REPAINT_ALL:
                // Coloring is painted first so that the outline and centroid drawn afterward stay
                // visible on top of it.
                paintColoring(g);
                paintShape(g);
                paintCentroid(g);
                break;
            default:
                break;
        }
        //dispose g:
        g.dispose();
    }
    
    /**
     * Method for clearing canvas.
     */
    private void clearCanvas(Graphics2D g){
        // background:
        g.setPaint(ColoringEngine.getBackgroundColor());
        g.fillRect(0,0,width,height);
    }
    
    /**
     * Method for shape drawing
     */
    private void paintShape(Graphics2D g){
        //adjust size first
        shape.adjustSizes(width, height);
        //add outline color,stroke
        g.setStroke(ColoringEngine.getOutlineStroke());
        g.setColor(ColoringEngine.getOutlineColor());
        Polygon drawingPolygon = shape.getDrawingPolygon();
        g.drawPolygon(drawingPolygon);
    }
    
    /**
     * Method for painting cross section centroid
     * @param g - graphics package object for this canvas 
     */
    private void paintCentroid(Graphics2D g){
        //get centroid coordinates:
        GeometryPoint centroid = shape.getCentroid();
        // The centroid is mapped through the same offset ratio as the shape, so it stays aligned
        // with the polygon.
        int x = centroid.getCanvasX(shape.getB(), shape.getH(), width, height, ColoringEngine.getVisualisationPanelOffsetRatio());
        int y = centroid.getCanvasY(shape.getB(), shape.getH(), width, height, ColoringEngine.getVisualisationPanelOffsetRatio());
        int arm = ColoringEngine.POINT_CROSS_ARM_LENGTH;
        //set color, stroke, paint
        g.setPaint(ColoringEngine.getCentroidColor());
        g.setStroke(ColoringEngine.getPointCrossStroke());
        g.drawLine(x-arm, y, x+arm, y);
        g.drawLine(x, y-arm, x, y+arm);
    }
    
    /**
     * Method for painting coloring
     * @param g - graphics package object for this canvas 
     */
    private void paintColoring(Graphics2D g){
        //1. get max,min for adjustColoringScheme()
        double maxValue = DeplanationEngine.getMax(coloredFunction);
        // The scheme covers the global min and max of the chosen function, so the colors of every
        // panel pixel share one scale.
        double minValue = DeplanationEngine.getMin(coloredFunction);
        //2. adjust coloring scheme
        ColoringEngine.adjustColoringScheme(minValue, maxValue);
        //3. for each pixel in canvas, get it's color
        for(int verticalPixel = 0; verticalPixel<height; verticalPixel++){
            for(int horizontalPixel = 0; horizontalPixel<width; horizontalPixel++){
                // Each pixel inside the polygon is interpolated and filled on its own, so the cost
                // grows with the canvas area times the interpolation cost.
                if(shape.isPointWithinDrawingPolygon(horizontalPixel, verticalPixel)){
                    // 3.1 get appropriate point (lowerLeft conversion)
                    GeometryPoint location = new GeometryPoint(horizontalPixel, verticalPixel, shape.getB(), shape.getH(), width, 
                            height, ColoringEngine.getVisualisationPanelOffsetRatio());
                    // 3.2 get value of actually drawn function
                    double value = pointField.interpolateValueNear(location, coloredFunction);
                    // 3.3 set new painting color
                    g.setPaint(ColoringEngine.getColorForValue(value));
                    // 3.4 draw one pixel (point)
                    g.fillRect(horizontalPixel, verticalPixel, 1, 1);
                }
            }
        }
        //point paint mode from Settings: 2 - point types, 3 - equation indices, 1 - point crosses
        if(Settings.getPointPaintMode() == Settings.POINT_PAINT_TYPE){
            g.setFont(ColoringEngine.getDescriptionFont());
            g.setColor(ColoringEngine.getDescriptionColor());
            for(int y=0; y<pointField.getBPoints(); y++){
                for(int z = 0; z<pointField.getHPoints(); z++){
                    g.drawString(""+pointField.getPointAt(y, z).getType(), 
                            pointField.getPointAt(y,z).
                            getCoordinates().
                            getCanvasX(shape.getB(), shape.getH(), width, height, ColoringEngine.getVisualisationPanelOffsetRatio()),
                            pointField.getPointAt(y,z).
                            getCoordinates().
                            getCanvasY(shape.getB(), shape.getH(), width, height, ColoringEngine.getVisualisationPanelOffsetRatio()));
                }
            }
        }else if(Settings.getPointPaintMode() == Settings.POINT_PAINT_INDEX){
            g.setFont(ColoringEngine.getDescriptionFont());
            g.setColor(ColoringEngine.getDescriptionColor());
            for(int y=0; y<pointField.getBPoints(); y++){
                for(int z = 0; z<pointField.getHPoints(); z++){
                    g.drawString(""+pointField.getPointAt(y, z).getEquationIndex(), 
                            pointField.getPointAt(y,z).
                            getCoordinates().
                            getCanvasX(shape.getB(), shape.getH(), width, height, ColoringEngine.getVisualisationPanelOffsetRatio()),
                            pointField.getPointAt(y,z).
                            getCoordinates().
                            getCanvasY(shape.getB(), shape.getH(), width, height, ColoringEngine.getVisualisationPanelOffsetRatio()));
                }
            }
        }else if(Settings.getPointPaintMode() == Settings.POINT_PAINT_CROSS){
            g.setFont(ColoringEngine.getDescriptionFont());
            g.setColor(ColoringEngine.getDescriptionColor());
            for(int y=0; y<pointField.getBPoints(); y++){
                for(int z = 0; z<pointField.getHPoints(); z++){
                    GeometryPoint location = pointField.getPointAt(y, z).getCoordinates();
                    //draw point
                    int canvasX = location.getCanvasX(shape.getB(), shape.getH(), width, height, ColoringEngine.getVisualisationPanelOffsetRatio());
                    int canvasY = location.getCanvasY(shape.getB(), shape.getH(), width, height, ColoringEngine.getVisualisationPanelOffsetRatio());
                    int arm = ColoringEngine.POINT_CROSS_ARM_LENGTH;
                    //set color, stroke, paint
                    g.setPaint(ColoringEngine.getDescriptionColor());
                    g.setStroke(ColoringEngine.getPointCrossStroke());
                    g.drawLine(canvasX-arm, canvasY, canvasX+arm, canvasY);
                    g.drawLine(canvasX, canvasY-arm, canvasX, canvasY+arm);
                }
            }
        }
    }
    
    /**
     * Getters and setters
     */
    /**
     * @return the repaintMode
     */
    public int getRepaintMode() {
        return repaintMode;
    }

    /**
     * @param repaintMode the repaintMode to set
     */
    public void setRepaintMode(int repaintMode) {
        // This setter does not repaint, unlike the other setters, so callers must request a
        // repaint themselves.
        this.repaintMode = repaintMode;
    }

    /**
     * @return the coloredFunction
     */
    public int getColoredFunction() {
        return coloredFunction;
    }

    /**
     * @param coloredFunction the coloredFunction to set
     */
    public void setColoredFunction(int coloredFunction) {
        //if new colored function received (differs from old one)
        if(this.coloredFunction != coloredFunction){
            this.coloredFunction = coloredFunction;
            repaint();
        }
    }

    /**
     * Set point field and set repaint mode to REPAINT_ALL
     * Action performance: repaint
     * @param pointField - new pointField 
     */
    public void setPointField(PointField pointField) {
        this.pointField = pointField;
        // Setting a point field always switches to full painting, even if the shape was set
        // afterward.
        repaintMode = REPAINT_ALL;
        repaint();
    }

    /**
     * Set shape and set repaint mode to REPAINT_SHAPE_ONLY
     * Action performance: repaint
     * @param shape - new shape
     */
    public void setShape(SectionShape shape) {
        this.shape = shape;
        // Setting a new shape drops back to outline-only painting until a point field is set
        // again.
        repaintMode = REPAINT_SHAPE_ONLY;
        repaint();
    }
    
    /**
     * Minimal, maximal and initial canvas size
     */
    @Override
    public Dimension getMaximumSize(){
        return new Dimension(CANVAS_PREFERRED_WIDTH, CANVAS_PREFERRED_HEIGHT);
    }

    @Override
    public Dimension getMinimumSize(){
        return new Dimension(CANVAS_PREFERRED_WIDTH, CANVAS_PREFERRED_HEIGHT);
    }

    @Override
    public Dimension getPreferredSize(){
        return new Dimension(CANVAS_PREFERRED_WIDTH, CANVAS_PREFERRED_HEIGHT);
    }

    /**
     * Methods for tool tip  - displaying mouse coordinates
     * @param e 
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        // The tooltip text is rebuilt on every motion event, including drags. It includes an
        // interpolation whenever coloring mode is active.
        changeToolTip(e.getX(), e.getY());
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        changeToolTip(e.getX(), e.getY());
    }
}
