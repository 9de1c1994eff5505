package visuals;

import java.util.ResourceBundle;

import javax.swing.JLabel;

/**
 * Label for displaying torsional moment
 */
public class TorsionalMomentLabel extends JLabel{
    
    /**
     * Torsional moment
     */
    private double torsionalMoment;
    
    /**
     * Label string
     */
    private String labelText;
    
    /**
     * ColoringEngine must be initialized before this constructor runs, because the font and colors
     * are read once here.
     */
    public TorsionalMomentLabel(){
        //center alignment
            this.setHorizontalAlignment(JLabel.CENTER);
            this.setVerticalAlignment(JLabel.CENTER);
        //set text to I_k, get it from guiLabels
            labelText = "<html>" + ResourceBundle.getBundle("gui/guiLabels").getString("I_k") + " =</html>";
            this.setText(labelText);
        //set font, color
        this.setFont(ColoringEngine.getTorsionalMomentFont());
        // A JLabel is not opaque by default, so this background shows only if opacity is enabled
        // elsewhere.
        this.setBackground(ColoringEngine.getBackgroundColor());
        this.setForeground(ColoringEngine.getTorsionalMomentTextColor());
    }
    
    /**
     * Torsional moment setter, calls rewrite()
     * @param torsionalMoment 
     */
    public void setTorsionalMoment(double torsionalMoment){
        this.torsionalMoment = torsionalMoment;
        rewrite();
    }
    
    /**
     * Method for rewriting the label
     */
    public void rewrite(){
        //create string text from torsional moment using double -> String converter
            String torsionalMomentDrawingString = ColoringEngine.doubleToString(torsionalMoment);
            // The label is wrapped in HTML so the resource text can hold markup. The resource key
            // I_k must exist in gui/guiLabels.
            labelText = "<html>" + ResourceBundle.getBundle("gui/guiLabels").getString("I_k") + " = " + torsionalMomentDrawingString + "</html>";
            this.setText(labelText);
        //repaint this component
        this.repaint();
    }
}
