package visuals;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;

/**
 * ColorPreviewPanel class
 */
public class ColorPreviewPanel extends Canvas {
    
    /**
     * Default height of canvas
     */
    public final static int CANVAS_PREFERRED_HEIGHT = 200;
    
    /**
     * Default width of canvas 
     */
    public final static int CANVAS_PREFERRED_WIDTH = 120;
    
    /**
     * Ratio of drawn shape margins to height/width of canvas
     * Default value: 0.05
     */
    public final static double OFFSET_RATIO = 0.05;
    
    /**
     * Maximal value of preview
     */
    private double maxValue;
    
    /**
     * Minimal value of preview
     */
    private double minValue;
    
    /**
     * Boolean value stating whether max,min values have been set
     */
    private boolean valuesSet = false;
    
    /**
     * Private width, height variables
     */
    private int width, height;
    
    /**
     * Max, min preview strings and their Rectangle2D bounds
     */
    private String maxValueString, minValueString;
    /**
     * Both bounds are set only in createStrings and are read by paintShape, paintColoring and
     * paintTexts, so those three must run after createStrings in the same paint pass.
     */
    private Rectangle2D minValueStringBoundaries, maxValueStringBoundaries;
    
    /**
     * Set values for preview of coloring
     * @param minValue
     * @param maxValue 
     */
    public void setValues(double minValue, double maxValue){
        // The pair is stored without an order check; if minValue exceeds maxValue, the next paint
        // throws from adjustColoringScheme.
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.valuesSet = true;
        repaint();
    }
    
    /**
     * Method for creating strings of max,min limits of preview.
     */
    private void createStrings(Graphics2D g){
        //get strings using ColoringEngine converter
        maxValueString = ColoringEngine.doubleToString(maxValue);
        // The strings are cropped to the current display precision, so a precision change takes
        // effect on the next paint.
        minValueString = ColoringEngine.doubleToString(minValue);
        //get bounds of new strings
        maxValueStringBoundaries = ColoringEngine.getDescriptionFont().getStringBounds(maxValueString, g.getFontRenderContext());
        minValueStringBoundaries = ColoringEngine.getDescriptionFont().getStringBounds(minValueString, g.getFontRenderContext());
    }
    
    /**
     * Canvas size retrieval
     */
    private void retrieveDimensions(){
        width = this.getWidth();
        height = this.getHeight();
    }
    
    @Override
    public void paint(Graphics graphics){
        // A copy of the graphics context is drawn on, so stroke, paint and font changes here do
        // not leak back to the caller's context.
        Graphics2D g = (Graphics2D) graphics.create();
        // 1. get canvas width, height
        retrieveDimensions();
        // 2. revert panel to default state
        clearCanvas(g);
        //if values set, draw preview, with texts and outline
        if(valuesSet){
            //make strings for text writing
            createStrings(g);
            //paint coloring
            paintColoring(g);
            //paint oulines
            paintShape(g);
            //paint texts
            paintTexts(g);
        }
        //dispose g:
        g.dispose();
    }
    
    /**
     * Method for clearing canvas.
     * @param g - graphics package object for this canvas 
     */
    private void clearCanvas(Graphics2D g){
        // background:
        g.setPaint(ColoringEngine.getBackgroundColor());
        g.fillRect(0,0,width,height);
    }
    
    /**
     * Method for preview drawing
     * @param g - graphics package object for this canvas 
     */
    private void paintShape(Graphics2D g){
        //retrieve height of drawing font, and height/width of preview square
        int fontHeightUpper = (int)Math.round(maxValueStringBoundaries.getHeight());
        // The bar spans the canvas height minus both label heights, so the max label sits above it
        // and the min label below it.
        int fontHeightLower = (int)Math.round(minValueStringBoundaries.getHeight());
        int drawHeight = height - fontHeightUpper - fontHeightLower;
        // Example: width 120 and ratio 0.05 give offsetX 6 and drawWidth 108.
        int offsetX = (int)(OFFSET_RATIO*width);
        int drawWidth = width - 2*offsetX;
        //create polygon
        Polygon polygon = new Polygon();
        polygon.addPoint(offsetX, fontHeightUpper);
        polygon.addPoint(offsetX + drawWidth, fontHeightUpper);
        polygon.addPoint(offsetX + drawWidth, fontHeightUpper + drawHeight);
        polygon.addPoint(offsetX, fontHeightUpper + drawHeight);
        //add preview outline color, stroke
        g.setStroke(ColoringEngine.getPreviewOutlineStroke());
        g.setPaint(ColoringEngine.getOutlineColor());
        g.drawPolygon(polygon);
    }
    
    /**
     * Method for preview painting
     * @param g - graphics package object for this canvas 
     */
    private void paintColoring(Graphics2D g){
        //retrieve height of drawing font, and height/width of preview square
        int fontHeightUpper = (int)Math.round(maxValueStringBoundaries.getHeight());
        // These numbers must match paintShape exactly, or the outline and the colored bar will not
        // line up.
        int fontHeightLower = (int)Math.round(minValueStringBoundaries.getHeight());
        int drawHeight = height - fontHeightUpper - fontHeightLower;
        int offsetX = (int)(OFFSET_RATIO*width);
        // The scheme is set to the preview range itself, so the top row is maxValue and the bottom
        // row is close to minValue.
        int drawWidth = width - 2*offsetX;
        //adjust coloring scheme before any painting
        ColoringEngine.adjustColoringScheme(minValue, maxValue);
        //paint
        for(int verticalPixel = fontHeightUpper; verticalPixel<(fontHeightUpper+drawHeight); verticalPixel++){
            //get value using linear interpolation to this point, using min and max values of preview:
            double value = maxValue + ((minValue-maxValue)/drawHeight)*(verticalPixel - fontHeightUpper);
            //set coloring scheme
            g.setPaint(ColoringEngine.getColorForValue(value));
            //draw one line
            g.fillRect(offsetX, verticalPixel, drawWidth, 1);
        }
    }
    
    /**
     * Method for drawing max, min value texts
     * @param g - graphics package object for this canvas 
     */
    private void paintTexts(Graphics2D g){
        //retrieve height of string  bounds
        int upperHeight = (int)Math.round(maxValueStringBoundaries.getHeight());
        //retrieve width of strings for centering:
        int upperWidth = (int)Math.round(maxValueStringBoundaries.getWidth());
        // Both labels are centered horizontally by subtracting half their measured width from the
        // canvas center.
        int lowerWidth = (int)Math.round(minValueStringBoundaries.getWidth());
        //calculate text positions
        int upperTextX = (width/2) - (upperWidth/2);
        // The string y coordinate is the baseline. One pixel less than the label height puts the
        // max label inside the top band, and height - 1 puts the min label on the bottom edge.
        int upperTextY = upperHeight - 1;
        int lowerTextX = (width/2) - (lowerWidth/2);
        int lowerTextY = height - 1;
        // set font, color and draw
        g.setFont(ColoringEngine.getDescriptionFont());
        g.setPaint(ColoringEngine.getDescriptionColor());
        g.drawString(maxValueString,upperTextX, upperTextY);
        g.drawString(minValueString,lowerTextX, lowerTextY);
    }

    @Override
    public Dimension getMaximumSize(){
        // Minimum, maximum and preferred size are the same fixed size, so layout managers that
        // respect these values will not resize the canvas.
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
}
