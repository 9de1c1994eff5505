package visuals;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

import javax.swing.ToolTipManager;

/**
 * ColoringEngine class.
 * Class for providing coloring scheme, parameters and fonts of this application.
 * These attributes are accessed statically in other classes.
 */
public class ColoringEngine {
    
    /**
     * Line width of outlines for cross section
     * Unit: pixel
     */
    private static final float OUTLINE_LINE_WIDTH = 2;
    
    /**
     * Line width of outlines for cross section preview in ColorPreviewPanel
     * Unit: pixel
     */
    private static final float PREVIEW_OUTLINE_LINE_WIDTH = 1;
    
    /**
     * Line width of centroid cross drawing
     * Unit: pixel
     */
    private static final float POINT_LINE_WIDTH = 1;
    
    /**
     * Default precision of displayed double values
     * Default value: 4
     */
    public static final int DEFAULT_DOUBLE_DISPLAY_PRECISION = 4;
    
    /**
     * Minimal precision of displayed double values - can be only >= this value
     * Default value: 1
     */
    public static final int MINIMAL_DOUBLE_DISPLAY_PRECISION = 1;
    
    /**
     * Maximal precision of displayed double values - can be only <= this value
     * Default value: 8
     */
    public static final int MAXIMAL_DOUBLE_DISPLAY_PRECISION = 8;
    
    /**
     * Ratio of drawn shape margins to height/width of canvas
     * Default value: 0.1
     */
    private static double visualisationPanelOffsetRatio;
    /**
     * The panel offset ratio is an integer step times this rate. Example: the initial step 1 gives
     * 0.1, and step 4 gives 0.4.
     */
    public static final double OFFSET_RATIO_CONVERSION_RATE = 0.1;
    public static final int VISUALISATION_PANEL_MIN_OFFSET_RATIO = 1;
    public static final int VISUALISATION_PANEL_MAX_OFFSET_RATIO = 4;
    public static final int VISUALISATION_PANEL_INIT_OFFSET_RATIO = 1;
    
    /**
     * Font sizes for labels and txts
     * Unit: pixel
     */
    private static final int DESCRIPTION_FONT_SIZE = 10, 
                             TORSIONAL_MOMENT_FONT_SIZE = 15,
                             STATUS_LABEL_FONT_SIZE = 15;
    
    /**
     * Text offset of font baseline 
     * (text is drawn in line below given y,z,y+z coords)
     * Unit: pixel
     */
    public final static int FONT_BASELINE_OFFSET = 1;
    
    /**
     * Length of centroid cross arms
     * Unit: pixel
     */
    public static final int POINT_CROSS_ARM_LENGTH = 5;
    
    /**
     * Strokes of interest
     */
    private static BasicStroke outlineStroke, previewOutlineStroke, pointCrossStroke;
    
    /**
     * Fonts of interest
     */
    private static Font descriptionFont, torsionalMomentFont, statusLabelFont;
    
    /**
     * Colors of interest
     */
    private static Color torsionalMomentTextColor, descriptionColor, outlineColor, 
                         backgroundColor, centroidColor, maxValuesColor, minValuesColor, zeroValuesColor;
    
    /**
     * Maximum function value for adjusted coloring scheme
     */
    private static double maxColoringValue;
    
    /**
     * Minimum function value for adjusted coloring scheme
     */
    private static double minColoringValue;
    
    /**
     * Boolean value defining whether coloring scheme has been adjusted
     */
    private static boolean schemeAdjusted;
    
    /**
     * Integer value of decimal places which are displayed while displaying double as string
     * Default value: 4
     */
    private static int doubleDisplayPrecision;
    
    /**
     * Initialise coloring scheme, strokes and fonts
     */
    public static void initializeColoringScheme(){
        //set tooltip initial delay to zero
        ToolTipManager.sharedInstance().setInitialDelay(0);
        //create strokes
        outlineStroke = new BasicStroke(OUTLINE_LINE_WIDTH, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
        // All strokes use butt caps, so crosses and outlines end exactly at their endpoints.
        pointCrossStroke = new BasicStroke(POINT_LINE_WIDTH, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
        previewOutlineStroke = new BasicStroke(PREVIEW_OUTLINE_LINE_WIDTH, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
        //create fonts
        descriptionFont =  new Font("Monospaced", Font.PLAIN, DESCRIPTION_FONT_SIZE);
        torsionalMomentFont = new Font("Serif", Font.PLAIN, TORSIONAL_MOMENT_FONT_SIZE);
        statusLabelFont = new Font("Monospaced", Font.ITALIC, STATUS_LABEL_FONT_SIZE);
        //set colors
        descriptionColor = Color.black;
        outlineColor = Color.black;
        // Every style value stays null until initializeColoringScheme runs, so this method must be
        // called before any panel is built or painted.
        backgroundColor = new Color(240,240,240);
        centroidColor = Color.yellow;
        torsionalMomentTextColor = Color.blue;
        maxValuesColor = Color.red;
        zeroValuesColor = Color.gray;
        minValuesColor = Color.blue;
        // Precision is reset here as well, so calling initialization again discards any precision
        // set earlier.
        doubleDisplayPrecision = DEFAULT_DOUBLE_DISPLAY_PRECISION;
        visualisationPanelOffsetRatio = OFFSET_RATIO_CONVERSION_RATE*VISUALISATION_PANEL_INIT_OFFSET_RATIO;
        //coloring scheme not adjusted yet.
        schemeAdjusted = false;
    }
    
    /**
     * Method for adjusting color scheme
     * @param minimalValue
     * @param maximalValue 
     */
    public static void adjustColoringScheme(double minimalValue, double maximalValue){
        // Equal bounds are accepted. With min == max == 0, getColorForValue only ever returns the
        // zero color.
        if(maximalValue<minimalValue)
            throw new IllegalArgumentException("min value exceeds max value");
        maxColoringValue = maximalValue;
        minColoringValue = minimalValue;
        schemeAdjusted = true;
    }
    
    /**
     * Get color of function to given value
     * @param value
     * @return Color
     */
    public static Color getColorForValue(double value){
        //check if coloring scheme adjusted
        if(!schemeAdjusted)
            throw new IllegalArgumentException("trying to get color without adjusting color scheme"
                    + " beforehand is forbidden by law fines may apply");
        //normalize value
        if(value < minColoringValue || value > maxColoringValue){
            // Values outside the adjusted range are clamped to the nearest bound before they are
            // mapped to a color.
            if(value < minColoringValue)
                value = minColoringValue;
            if(value > maxColoringValue)
                value = maxColoringValue;
        }
        //if value is == 0, return zeroValueColor
        double zeroValue = 0;
        // Exact zero is compared directly, so tiny nonzero values still go through the
        // interpolation below.
        if(value == zeroValue)
            return zeroValuesColor;
        //negative values use min color, positive ones max color;
        //both are scaled by the greatest absolute value of the scheme
        Color maximumColor;
        if(value < 0)
            maximumColor = minValuesColor;
        else
            maximumColor = maxValuesColor;
        // Both signs are scaled by the larger absolute bound, so a range of -2..8 reaches full min
        // color only at -8, which is never reached. Negative values therefore stay closer to gray.
        double maximumValue = Math.max(Math.abs(minColoringValue), Math.abs(maxColoringValue));
        double judgedValue = Math.abs(value);
        //linear interpolation for color by ratio.
        int maxRed = maximumColor.getRed();
        int maxGreen = maximumColor.getGreen();
        int maxBlue = maximumColor.getBlue();
        int minRed = zeroValuesColor.getRed();
        int minGreen = zeroValuesColor.getGreen();
        int minBlue = zeroValuesColor.getBlue();
        // Each channel is interpolated from the zero color to the extreme color. Example: gray
        // (128,128,128) to red at half the scale gives (191,64,64). If the zero color changes but
        // stays within 0..255, the result stays in range.
        int red = (int)(minRed + ((maxRed - minRed)/(maximumValue - zeroValue))*(judgedValue - zeroValue));
        int green = (int)(minGreen + ((maxGreen - minGreen)/(maximumValue - zeroValue))*(judgedValue - zeroValue));
        int blue = (int)(minBlue + ((maxBlue - minBlue)/(maximumValue - zeroValue))*(judgedValue - zeroValue));
        return new Color(red,green, blue);
    }
    
    /**
     * Accessors
     */
    /**
     * 
     * @return outlineStroke
     */
    public static Stroke getOutlineStroke() {
        return outlineStroke;
    }

    /**
     * 
     * @return previewOutlineStroke
     */
    public static Stroke getPreviewOutlineStroke() {
        return previewOutlineStroke;
    }

    /**
     * 
     * @return descriptionFont
     */
    public static Font getDescriptionFont() {
        return descriptionFont;
    }

    /**
     * 
     * @return descriptionColor
     */
    public static Color getDescriptionColor() {
        return descriptionColor;
    }

    /**
     * 
     * @return outlineColor
     */
    public static Color getOutlineColor() {
        return outlineColor;
    }

    /**
     * 
     * @return backgroundColor
     */
    public static Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * 
     * @return pointCrossStroke
     */
    public static Stroke getPointCrossStroke() {
        return pointCrossStroke;
    }

    /**
     * 
     * @return centroidColor
     */
    public static Color getCentroidColor() {
        return centroidColor;
    }

    /**
     * 
     * @return torsionalMomentFont
     */
    public static Font getTorsionalMomentFont() {
        return torsionalMomentFont;
    }

    /**
     * 
     * @return torsionalMomentTextColor
     */
    public static Color getTorsionalMomentTextColor() {
        return torsionalMomentTextColor;
    }

    /**
     * Getter method
     * @return visualisationPanelOffsetRatio
     */
    public static double getVisualisationPanelOffsetRatio() {
        return visualisationPanelOffsetRatio;
    }

    /**
     * Setter method
     * @param aVisualisationPanelOffsetRatio 
     */
    public static void setVisualisationPanelOffsetRatio(double 
            aVisualisationPanelOffsetRatio) {
        visualisationPanelOffsetRatio = aVisualisationPanelOffsetRatio;
    }
    
    /**
     * Getter method
     * @return statusLabelFont
     */
    public static Font getStatusLabelFont() {
        return statusLabelFont;
    }
    
    /**
     * Setter methods
     * @param torsionalMomentTextColor 
     */
    public static void setTorsionalMomentTextColor(Color torsionalMomentTextColor) {
        ColoringEngine.torsionalMomentTextColor = torsionalMomentTextColor;
    }
    
    /**
     * 
     * @param descriptionColor 
     */
    public static void setDescriptionColor(Color descriptionColor) {
        ColoringEngine.descriptionColor = descriptionColor;
    }

    /**
     * 
     * @param outlineColor 
     */
    public static void setOutlineColor(Color outlineColor) {
        ColoringEngine.outlineColor = outlineColor;
    }

    /**
     * 
     * @param backgroundColor 
     */
    public static void setBackgroundColor(Color backgroundColor) {
        ColoringEngine.backgroundColor = backgroundColor;
    }

    /**
     * 
     * @param centroidColor 
     */
    public static void setCentroidColor(Color centroidColor) {
        ColoringEngine.centroidColor = centroidColor;
    }

    /**
     * 
     * @param aMaxValuesColor 
     */
    public static void setMaxValuesColor(Color aMaxValuesColor) {
        maxValuesColor = aMaxValuesColor;
    }

    /**
     * 
     * @param aMinValuesColor 
     */
    public static void setMinValuesColor(Color aMinValuesColor) {
        minValuesColor = aMinValuesColor;
    }

    /**
     * 
     * @return maxValuesColor
     */
    public static Color getMaxValuesColor() {
        return maxValuesColor;
    }

    /**
     * 
     * @return minValuesColor
     */
    public static Color getMinValuesColor() {
        return minValuesColor;
    }

    /**
     * 
     * @return zeroValuesColor
     */
    public static Color getZeroValuesColor() {
        return zeroValuesColor;
    }

    /**
     * Setter method
     * @param aZeroValuesColor 
     */
    public static void setZeroValuesColor(Color aZeroValuesColor) {
        zeroValuesColor = aZeroValuesColor;
    }
    
    /**
     * Method for converting double to string in given precision, defined
     * in class ColoringEngine - attribute doubleDisplayPrecision
     * Precision is meant to be at least 1 and at most 8
     * NOTE: persistence of precision range is not checked here.
     * @param d - double
     * @return string implementation of double value
     */
    public static String doubleToString(double d){
        // Precision is applied by cutting the text of Double.toString, not by rounding. Example:
        // 3.14159 at precision 4 gives "3.1415".
        String str = "" + d;
        int dotPosition = str.indexOf(".");
        // Only the digits before an exponent are cropped; "-1.831867990631508E-17" at precision 4
        // keeps its exponent and gives "-1.8318E-17".
        int exponentPosition = str.contains("E") ? str.indexOf("E") : str.length();
        int endCropIndex = dotPosition + doubleDisplayPrecision + 1;
        // "Infinity" and "NaN" have no dot and are returned whole.
        if(dotPosition >= 0 && endCropIndex < exponentPosition)
            return str.substring(0, endCropIndex) + str.substring(exponentPosition);
        else
            return str;
    }

    /**
     * Getter method
     * @return doubleDisplayPrecision
     */
    public static int getDoubleDisplayPrecision() {
        return doubleDisplayPrecision;
    }

    /**
     * Setter method
     * @param aDoubleDisplayPrecision 
     */
    public static void setDoubleDisplayPrecision(int aDoubleDisplayPrecision) {
        // The value is stored without checking it against the minimal and maximal precision
        // constants.
        doubleDisplayPrecision = aDoubleDisplayPrecision;
    }
}
