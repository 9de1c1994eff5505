/*
 * Connects the Swing window, the visualisation panel, the color preview and the torsional moment
 * label to the deplanation computation. The window supplies the inputs. recompute converts them
 * with DeplanationEngine's conversion rates into a SectionShape and parameters. It then installs a
 * new PointField as the engine's current field and starts a ComputationThread, which reports back
 * through setStatusString, showErrorDialog or computeSucceeded. Results are read from
 * DeplanationEngine's static state rather than passed along, so the panel and labels always show
 * whatever field the engine currently holds.
 */
package logic;

import gui.SettingsDialog;
import gui.Window;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import mechanics.DeplanationEngine;
import mechanics.PointField;
import mechanics.SectionShape;

import visuals.ColorPreviewPanel;
import visuals.ColoringEngine;
import visuals.TorsionalMomentLabel;
import visuals.VisualisationPanel;

public class ApplicationLogic {

    public static final int FUNCTION_TAU_Y = 2, FUNCTION_TAU_Z = 3, FUNCTION_PSI = 1;

    private final VisualisationPanel visualisationPanel;
    private ColorPreviewPanel colorPreviewPanel;
    private TorsionalMomentLabel torsionalMomentLabel;
    private final Window window;
    private SectionShape shape;
    private double theta, g;
    private int verticalAccuracy, horizontalAccuracy;
    private ComputationThread currentThread;
    private SettingsDialog settingsDialog;
    
    /**
     * ColoringEngine and Settings are set up before any panel or window is built. retrieveValues
     * comes last because it reads every input from the window, which must already exist.
     */
    public ApplicationLogic() {
        ColoringEngine.initializeColoringScheme();
        Settings.initializeSettings();
        visualisationPanel = new VisualisationPanel();
        colorPreviewPanel = new ColorPreviewPanel();
        torsionalMomentLabel = new TorsionalMomentLabel();
        window = new Window(this);
        settingsDialog = new SettingsDialog(this);
        retrieveValues();
    }

    /**
     * Call this only after the constructor: it shows the window and hands the panel the shape that
     * the constructor's retrieveValues built.
     */
    public void initialize() {
        visualisationPanel.initialize();
        window.setVisible(true);
        visualisationPanel.setShape(shape);
    }

    public VisualisationPanel getVisualisationPanel() {
        return visualisationPanel;
    }
    
    /**
     * Each call builds a fresh PointField from the current inputs and starts a new thread; an
     * earlier thread is not stopped, computes its own field and no longer reports.
     */
    public void recompute() {
        // The inputs are read again on each call, so the shape, theta, g and both accuracies
        // reflect the window's current values, not those seen at construction.
        retrieveValues();
        visualisationPanel.setShape(shape);
        DeplanationEngine.setCurrentPointField(
                new PointField(g, theta, shape, verticalAccuracy, horizontalAccuracy));
        currentThread = new ComputationThread(this);
        currentThread.start();
    }

    /**
     * Called from ComputationThread.run after a successful compute, so it runs on that thread. It
     * refreshes the coloring choice, gives the panel the engine's current field and shows the new
     * torsional moment. It then appends the elapsed time, in milliseconds, to the status text that
     * the thread set earlier.
     */
    public void computeSucceeded(long time) {
        window.invokeSettingColoredFunction();
        visualisationPanel.setPointField(DeplanationEngine.getCurrentPointField());
        torsionalMomentLabel.setTorsionalMoment(DeplanationEngine.getTorsionalMoment());
        appendToStatusString(ResourceBundle.getBundle("gui/guiLabels").
                getString("TIME_ELLAPSED") + time);
    }

    /**
     * Each window value is scaled by its DeplanationEngine conversion rate into engine units. The
     * four lengths share one rate, and a new SectionShape replaces the old one instead of being
     * changed in place.
     */
    private void retrieveValues() {
        theta = DeplanationEngine.THETA_CONVERSION_RATE * window.getTheta();
        g = DeplanationEngine.G_CONVERSION_RATE * window.getG();
        verticalAccuracy = window.getVerticalAccuracy();
        horizontalAccuracy = window.getHorizontalAccuracy();
        
        double b, h, l1, l2;
        b = DeplanationEngine.LENGTHS_CONVERSION_RATE * window.getB();
        h = DeplanationEngine.LENGTHS_CONVERSION_RATE * window.getH();
        l1 = DeplanationEngine.LENGTHS_CONVERSION_RATE * window.getL1();
        l2 = DeplanationEngine.LENGTHS_CONVERSION_RATE * window.getL2();
        shape = new SectionShape(b, h, l1, l2);
    }

    public ColorPreviewPanel getColorPreviewPanel() {
        return colorPreviewPanel;
    }

    /**
     * The preview range comes from the engine's min and max for the chosen function. These are
     * only meaningful after DeplanationEngine.determineExtremi has run on a computed field.
     */
    public void setColoredFunction(int coloredFunction) {
        visualisationPanel.setColoredFunction(coloredFunction);
        colorPreviewPanel.setValues(DeplanationEngine.getMin(coloredFunction), 
                DeplanationEngine.getMax(coloredFunction));
    }

    /**
     * Repaints the views and recolors the label so that changed settings show at once. The label's
     * colors are read again from ColoringEngine on each call.
     */
    public void adaptSettings() {
        visualisationPanel.repaint();
        colorPreviewPanel.repaint();
        window.adaptSettings();
        torsionalMomentLabel.setBackground(ColoringEngine.getBackgroundColor());
        torsionalMomentLabel.setForeground(ColoringEngine.getTorsionalMomentTextColor());
        torsionalMomentLabel.rewrite();
    }

    public Window getWindow() {
        return window;
    }

    public TorsionalMomentLabel getTorsionalMomentLabel() {
        return torsionalMomentLabel;
    }

    /**
     * Shows a modal error dialog over the window, with a localized title from the gui/guiLabels
     * bundle.
     */
    public void showErrorDialog(String msg) {
        JOptionPane.showMessageDialog(window, msg, ResourceBundle.getBundle("gui/guiLabels").
                getString("ERROR_DIALOG_TITLE"), JOptionPane.ERROR_MESSAGE);
    }

    public void setStatusString(String newString) {
        window.setStatusString(newString);
    }
    
    /**
     * Concatenates onto whatever the window currently shows. For example, a status "Counting...
     * 400 " plus a time label and 35 becomes one line.
     */
    public void appendToStatusString(String append) {
        window.setStatusString(window.getStatusString()+append);
    }

    public void showSettingsDialog() {
        settingsDialog.setVisible(true);
    }
    
}
