/*
 * Swing frame that collects material, cross-section and discretisation parameters through sliders,
 * shows the values derived from them, and passes recompute, coloring and settings requests to
 * ApplicationLogic. The frame is its own listener for every control, and each handler dispatches
 * on the event source. Every slider change runs retrieveValues, which reads all sliders, applies
 * the optional caps from Settings, derives the sample sizes and accuracy counts, and stores them
 * in cached fields and value labels. The getters expose those cached fields. Recomputation runs on
 * each slider change when dynamic recomputing is on, and otherwise only from the recompute button.
 * The visualisation, color preview and torsional moment components come from the logic object, so
 * it must be able to supply them when the frame is constructed.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import logic.ApplicationLogic;
import logic.Settings;

import mechanics.DeplanationEngine;

import visuals.ColorPreviewPanel;
import visuals.ColoringEngine;
import visuals.VisualisationPanel;

/**
 * A single itemStateChanged, stateChanged and actionPerformed serve all controls, so any new
 * control registered with this must get its own source check in the matching handler.
 */
public class Window extends JFrame implements ActionListener, ItemListener,ChangeListener{
    private final VisualisationPanel visualisationPanel;        // visualisation panel displaying rendered material
    private final ColorPreviewPanel colorPreviewPanel;          // panel for preview of colors
    private final JButton recomputeButton;     // button to recompute
    private final JToggleButton psiToggleButton;                // toggle button to color by psi
    private final JToggleButton tauYToggleButton;               // toggle button to color by tau_y
    private final JToggleButton tauZToggleButton;               // toggle button to color by tau_z
    private final ButtonGroup buttonGroup;                      // group for toggle buttons
    private final JCheckBox dynamicRecomputingCheckbox;         // determine, whether to recompute image automatically
    private final JSlider gSlider;                 // slider modifying G
    private final JSlider thetaSlider;                 // slider modifying theta
    private final JSlider bSlider;                 // slider modifying b
    private final JSlider hSlider;                 // slider modifying h
    private final JSlider l1Slider;                // slider modifying number of samples along b
    private final JSlider l2Slider;                // slider modifying number of samples along h
    private final JSlider verticalAccuracySlider;           // slider modifying vertical accuracy
    private final JSlider horizontalAccuracySlider;         // slider modifying horizontal accuracy
    private final JLabel gLabel;                   // output for G
    private final JLabel thetaLabel;               // output for theta
    private final JLabel bLabel;                   // output for b
    private final JLabel hLabel;                   // output for h
    private final JLabel verticalAccuracyLabel;             // output for vertical accuracy
    private final JLabel horizontalAccuracyLabel;           // output for horizontal accuracy
    private JLabel statusLabel;                    // label showing current status
    /**
     * Despite the name, this is a checkbox: its text shows the computed sample size along b, and
     * its selection enables l1Slider. Together with l2Label it decides whether sample sizes are
     * derived at all.
     */
    private final JCheckBox l1Label;               // output for size of single sample along b
    private final JCheckBox l2Label;               // output for size of single sample along h
    private final ApplicationLogic logic;          // logic that is invoked in events caused by user
    private JButton settingsButton;


    // values of particular controls of gui.Window, updated whenever the control is changed
    private boolean dynamicallyRecompute;
    /**
     * These cached values are written only by retrieveValues and read through the getters.
     */
    private double gValue;
    private double thetaValue;
    private double bValue;
    private double hValue;
    private double l1Value;
    private double l2Value;
    private int verticalAccuracyValue;
    private int horizontalAccuracyValue;
    private String statusString;

    public Window(ApplicationLogic logic){
        // Every caption is looked up in the gui/guiLabels bundle, and a key missing from that
        // bundle makes the constructor throw MissingResourceException.
        super(ResourceBundle.getBundle("gui/guiLabels").getString("FRAME TITLE"));
        this.logic = logic;
        dynamicallyRecompute = false;
        statusString = ResourceBundle.getBundle("gui/guiLabels").getString("STATUS_INITIAL");
        // Wrapping the caption in html makes Swing render it as HTML, which lets long text wrap
        // inside the button.
        recomputeButton = new JButton("<html>"+ResourceBundle.getBundle("gui/guiLabels").getString("RECOMPUTE BUTTON")+"</html>");
        recomputeButton.addActionListener(this);

        settingsButton = new JButton(ResourceBundle.getBundle("gui/guiLabels").getString("SETTINGS_BUTTON_TEXT"));
        settingsButton.addActionListener(this);

        statusLabel = new JLabel(statusString);
        statusLabel.setFont(ColoringEngine.getStatusLabelFont());
        dynamicRecomputingCheckbox = new JCheckBox("<html>"+ResourceBundle.getBundle("gui/guiLabels").getString("DYNAMICALLY RECOMPUTE")+"</html>",false);
        // Whether the checkbox can be used follows Settings here and again in adaptSettings.
        dynamicRecomputingCheckbox.setEnabled(Settings.isDynamicalAllowed());
        dynamicRecomputingCheckbox.addItemListener(this);

        psiToggleButton = new JToggleButton("<html>"+ResourceBundle.getBundle("gui/guiLabels").getString("PSI")+"</html>");
        tauYToggleButton = new JToggleButton("<html>"+ResourceBundle.getBundle("gui/guiLabels").getString("TAU_Y")+"</html>");
        tauZToggleButton = new JToggleButton("<html>"+ResourceBundle.getBundle("gui/guiLabels").getString("TAU_Z")+"</html>");
        psiToggleButton.addItemListener(this);
        // The listener is already attached, so this selection fires itemStateChanged during
        // construction. That call reaches invokeSettingColoredFunction, and logic receives
        // FUNCTION_PSI before the panels are fetched.
        psiToggleButton.setSelected(true);
        tauYToggleButton.addItemListener(this);
        tauZToggleButton.addItemListener(this);
        // The group keeps at most one coloring toggle selected, and both the select and the
        // deselect event reach itemStateChanged.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(psiToggleButton);
        buttonGroup.add(tauYToggleButton);
        buttonGroup.add(tauZToggleButton);

        // These panels are owned and updated by the logic. This frame only places them in the
        // layout.
        visualisationPanel = logic.getVisualisationPanel();     // visualisation panel is created in application logic
        colorPreviewPanel = logic.getColorPreviewPanel();

        gSlider = new JSlider(DeplanationEngine.G_MINIMAL_VALUE,DeplanationEngine.G_MAXIMAL_VALUE,DeplanationEngine.G_INITIAL_VALUE);
        thetaSlider = new JSlider(DeplanationEngine.THETA_MINIMAL_VALUE,DeplanationEngine.THETA_MAXIMAL_VALUE,DeplanationEngine.THETA_INITIAL_VALUE);
        bSlider = new JSlider(DeplanationEngine.B_MINIMAL_VALUE,DeplanationEngine.B_MAXIMAL_VALUE,DeplanationEngine.B_INITIAL_VALUE);
        hSlider = new JSlider(DeplanationEngine.H_MINIMAL_VALUE,DeplanationEngine.H_MAXIMAL_VALUE,DeplanationEngine.H_INITIAL_VALUE);
        // Unlike the other sliders, the range 2 to 25 and the initial divisors 3 and 5 are fixed
        // here rather than taken from DeplanationEngine.
        l1Slider = new JSlider(2,25,3);
        l2Slider = new JSlider(2,25,5);
        verticalAccuracySlider = new JSlider(DeplanationEngine.VERTICAL_ACCURACY_MINIMAL_DIVIDE,
                DeplanationEngine.VERTICAL_ACCURACY_MAXIMAL_DIVIDE,DeplanationEngine.VERTICAL_ACCURACY_INITIAL_DIVIDE);
        horizontalAccuracySlider = new JSlider(DeplanationEngine.HORIZONTAL_ACCURACY_MINIMAL_DIVIDE,
                DeplanationEngine.HORIZONTAL_ACCURACY_MAXIMAL_DIVIDE,DeplanationEngine.HORIZONTAL_ACCURACY_INITIAL_DIVIDE);

        gSlider.addChangeListener(this);
        thetaSlider.addChangeListener(this);
        bSlider.addChangeListener(this);
        hSlider.addChangeListener(this);
        l1Slider.addChangeListener(this);
        l2Slider.addChangeListener(this);
        verticalAccuracySlider.addChangeListener(this);
        horizontalAccuracySlider.addChangeListener(this);
        l1Slider.setPaintTicks(true);
        l2Slider.setPaintTicks(true);

        gLabel = new JLabel();
        thetaLabel = new JLabel();
        verticalAccuracyLabel = new JLabel();
        horizontalAccuracyLabel = new JLabel();
        bLabel = new JLabel();
        hLabel = new JLabel();
        l1Label = new JCheckBox();
        // Both checkboxes report to itemStateChanged, which re-derives the values without
        // recomputing.
        l1Label.addItemListener(this);
        l2Label = new JCheckBox();
        l2Label.addItemListener(this);

        // This must come after all value labels exist because retrieveValues writes into them. The
        // first run fills the cached fields before any getter can be called.
        retrieveValues();

        // The checkboxes are already unselected by default, so no event fires here. The frame
        // starts with l1 and l2 at 0, accuracies capped at 10, and both sample sliders disabled.
        l1Label.setSelected(false);
        l2Label.setSelected(false);

        setLayout(new BorderLayout());


        // composing controls panel
        JPanel controlsPanel = new JPanel(new GridLayout(9,1));

        // Each parameter row has three cells: caption with unit, slider, and the current value.
        // The controls grid has nine rows, one for each panel added below.
        JPanel gPanel = new JPanel(new GridLayout(1,3));
        gPanel.add(new JLabel("<html>"+ResourceBundle.getBundle("gui/guiLabels").getString("G")+" "+ResourceBundle.getBundle("gui/guiLabels").getString("[PA]")+"</html>"));
        gPanel.add(gSlider);
        gPanel.add(gLabel);

        JPanel thetaPanel = new JPanel(new GridLayout(1,3));
        thetaPanel.add(new JLabel("<html>"+ResourceBundle.getBundle("gui/guiLabels").getString("THETA")+" "+ResourceBundle.getBundle("gui/guiLabels").getString("[MRAD/M]")+"</html>"));
        thetaPanel.add(thetaSlider);
        thetaPanel.add(thetaLabel);


        JPanel bPanel = new JPanel(new GridLayout(1,3));
        bPanel.add(new JLabel("<html>"+ResourceBundle.getBundle("gui/guiLabels").getString("B")+" "+ResourceBundle.getBundle("gui/guiLabels").getString("[MM]")+"</html>"));
        bPanel.add(bSlider);
        bPanel.add(bLabel);


        JPanel hPanel = new JPanel(new GridLayout(1,3));
        hPanel.add(new JLabel("<html>"+ResourceBundle.getBundle("gui/guiLabels").getString("H")+" "+ResourceBundle.getBundle("gui/guiLabels").getString("[MM]")+"</html>"));
        hPanel.add(hSlider);
        hPanel.add(hLabel);

        JPanel l1Panel = new JPanel(new GridLayout(1,3));
        l1Panel.add(new JLabel("<html>"+ResourceBundle.getBundle("gui/guiLabels").getString("L1")+" "+ResourceBundle.getBundle("gui/guiLabels").getString("[MM]")+"</html>"));
        l1Panel.add(l1Slider);
        l1Panel.add(l1Label);

        JPanel l2Panel = new JPanel(new GridLayout(1,3));
        l2Panel.add(new JLabel("<html>"+ResourceBundle.getBundle("gui/guiLabels").getString("L2")+" "+ ResourceBundle.getBundle("gui/guiLabels").getString("[MM]")+"</html>"));
        l2Panel.add(l2Slider);
        l2Panel.add(l2Label);

        JPanel horizontalAccuracyPanel = new JPanel(new GridLayout(1,3));
        horizontalAccuracyPanel.add(new JLabel("<html>" + ResourceBundle.getBundle("gui/guiLabels").getString("DIVISION NUMBER HORIZONTALLY")+"</html>"));
        horizontalAccuracyPanel.add(horizontalAccuracySlider);
        horizontalAccuracyPanel.add(horizontalAccuracyLabel);

        JPanel verticalAccuracyPanel = new JPanel(new GridLayout(1,3));
        verticalAccuracyPanel.add(new JLabel("<html>"+ ResourceBundle.getBundle("gui/guiLabels").getString("DIVISION NUMBER VERTICALLY")+"</html>"));
        verticalAccuracyPanel.add(verticalAccuracySlider);
        verticalAccuracyPanel.add(verticalAccuracyLabel);

        JPanel buttonsPanel = new JPanel(new GridLayout(1,2));
        buttonsPanel.add(dynamicRecomputingCheckbox);
        buttonsPanel.add(recomputeButton);


        controlsPanel.add(gPanel);
        controlsPanel.add(thetaPanel);
        controlsPanel.add(bPanel);
        controlsPanel.add(hPanel);
        controlsPanel.add(l1Panel);
        controlsPanel.add(l2Panel);
        controlsPanel.add(horizontalAccuracyPanel);
        controlsPanel.add(verticalAccuracyPanel);
        controlsPanel.add(buttonsPanel);

        add(controlsPanel,BorderLayout.WEST);


        // adding eastPanel
        JPanel eastPanel = new JPanel(new GridLayout(2,1));
        JPanel togglingPanel = new JPanel(new GridLayout(4,1));
        // The first of the four cells shows the torsional moment label supplied by the logic, and
        // the coloring toggles sit under it.
        togglingPanel.add(logic.getTorsionalMomentLabel());
        togglingPanel.add(psiToggleButton);
        togglingPanel.add(tauYToggleButton);
        togglingPanel.add(tauZToggleButton);
        eastPanel.add(togglingPanel);
        eastPanel.add(colorPreviewPanel);





        add(eastPanel,BorderLayout.EAST);





        // adding JPanel northPanel
        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.add(statusLabel,BorderLayout.CENTER);
        northPanel.add(settingsButton,BorderLayout.EAST);
        add(northPanel,BorderLayout.NORTH);

        // In BorderLayout the CENTER component takes all space left by the edges, so the
        // visualisation grows when the frame is resized.
        add(visualisationPanel,BorderLayout.CENTER);

        // pack sizes the frame to its components' preferred sizes, and the later null location
        // centres it on the screen.
        pack();
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setLocationRelativeTo(null);
    }

    /**
     * The method reads which toggle is currently selected rather than the event. If none is
     * selected, logic is not called.
     */
    public void invokeSettingColoredFunction(){
        if(psiToggleButton.isSelected()){
            logic.setColoredFunction(ApplicationLogic.FUNCTION_PSI);
        }else if(tauYToggleButton.isSelected()){
            logic.setColoredFunction(ApplicationLogic.FUNCTION_TAU_Y);
        }else if(tauZToggleButton.isSelected()){
            logic.setColoredFunction(ApplicationLogic.FUNCTION_TAU_Z);
        }
    }

    /**
     * Recomputes every cached value from the current controls and refreshes the value labels. It
     * does not start a recomputation itself.
     */
    private void retrieveValues(){
        System.out.println("retrieving values");

        final boolean finishedMove = !bSlider.getValueIsAdjusting()&&!hSlider.getValueIsAdjusting()&&!horizontalAccuracySlider.getValueIsAdjusting()&&!verticalAccuracySlider.getValueIsAdjusting()&&!l1Slider.getValueIsAdjusting()&&!l2Slider.getValueIsAdjusting();
        gValue = gSlider.getValue();
        thetaValue = thetaSlider.getValue();
        bValue = bSlider.getValue();
        hValue = hSlider.getValue();
        // The two sample sliders and the two accuracy sliders act as divisors and multipliers, not
        // as lengths.
        double l1Divide = l1Slider.getValue();
        double l2Divide = l2Slider.getValue();
        double vaDivide = verticalAccuracySlider.getValue();
        double haDivide = horizontalAccuracySlider.getValue();

        // When restricted, each divisor is capped by its constant. For example, an l1 slider at 20
        // yields L1_RESTRICTED_DIVIDE whenever that constant is below 20.
        if(Settings.areVariablesRestricted()){
            l1Divide = Math.min(l1Divide,DeplanationEngine.L1_RESTRICTED_DIVIDE);
            l2Divide = Math.min(l2Divide,DeplanationEngine.L2_RESTRICTED_DIVIDE);
            vaDivide = Math.min(vaDivide,DeplanationEngine.VERTICAL_ACCURACY_RESTRICTED_DIVIDE);
            haDivide = Math.min(haDivide,DeplanationEngine.HORIZONTAL_ACCURACY_RESTRICTED_DIVIDE);
        }
        // Only with both checkboxes selected is the full derivation used. With b = 30, an l1
        // divisor of 3 and a horizontal divisor of 4, the result is l1 = 30 / 3 = 10 and a
        // horizontal accuracy of 4 * 3 = 12.
        if(l1Label.isSelected()&&l2Label.isSelected()){
            l1Value = bValue/l1Divide;
            l2Value = hValue/l2Divide;
            verticalAccuracyValue = (int)(vaDivide*l2Divide);
            horizontalAccuracyValue = (int)(haDivide*l1Divide);
        }else{
            l1Value = 0;
            l2Value = 0;
            verticalAccuracyValue = Math.min(verticalAccuracySlider.getValue(),10);
            horizontalAccuracyValue = Math.min(horizontalAccuracySlider.getValue(),10);
        }

        // Each sample slider follows its own checkbox, although the derived values need both to be
        // selected.
        l1Slider.setEnabled(l1Label.isSelected());
        l2Slider.setEnabled(l2Label.isSelected());

        // Integer accuracies are widened to double so that one formatter serves every label.
        gLabel.setText(ColoringEngine.doubleToString(gValue));
        thetaLabel.setText(ColoringEngine.doubleToString(thetaValue));
        hLabel.setText(ColoringEngine.doubleToString(hValue));
        bLabel.setText(ColoringEngine.doubleToString(bValue));
        l1Label.setText(ColoringEngine.doubleToString(l1Value));
        l2Label.setText(ColoringEngine.doubleToString(l2Value));
        horizontalAccuracyLabel.setText(ColoringEngine.doubleToString(horizontalAccuracyValue));
        verticalAccuracyLabel.setText(ColoringEngine.doubleToString(verticalAccuracyValue));
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        if(e.getSource()==dynamicRecomputingCheckbox){
            dynamicallyRecompute = dynamicRecomputingCheckbox.isSelected();
            // While dynamic recomputing is on, each slider change already recomputes, so the
            // manual button is disabled.
            recomputeButton.setEnabled(!dynamicallyRecompute);
        }else if(e.getSource()==l1Label||e.getSource()==l2Label){
            retrieveValues();
        }else{
            // Any other source is one of the coloring toggles.
            invokeSettingColoredFunction();
        }
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        // Sliders fire repeatedly while being dragged, so with dynamic recomputing on,
        // logic.recompute runs for every intermediate position.
        retrieveValues();
        if(dynamicallyRecompute){
            logic.recompute();
        }
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if(e.getSource()==recomputeButton){
            logic.recompute();
        }else if(e.getSource()==settingsButton){
            logic.showSettingsDialog();
        }
    }

    // getters and setters

    public double getG(){
        // The getters return what the last retrieveValues stored, meaning derived and capped
        // values, not raw slider positions.
        return gValue;
    }

    public double getTheta() {
        return thetaValue;
    }

    public double getB() {
        return bValue;
    }

    public double getH() {
        return hValue;
    }

    public double getL1() {
        // This stays 0 unless both sample-size checkboxes are selected, and the same holds for
        // getL2.
        return l1Value;
    }

    public double getL2() {
        return l2Value;
    }

    public int getVerticalAccuracy() {
        // This is either the product of the vertical and l2 divisors or the raw slider value
        // capped at 10, depending on the checkboxes.
        return verticalAccuracyValue;
    }

    public int getHorizontalAccuracy() {
        return horizontalAccuracyValue;
    }

    public String getStatusString(){
        return statusString;
    }

    public void setStatusString(String statusString){
        // The field and the visible label are updated together, so getStatusString matches what
        // the user sees.
        this.statusString = statusString;
        statusLabel.setText(statusString);
    }

    public void adaptSettings(){
        // Only the enabled state changes. The checkbox selection and dynamicallyRecompute stay as
        // they were, and cached values keep their old restriction caps until the next slider or
        // checkbox event runs retrieveValues.
        dynamicRecomputingCheckbox.setEnabled(Settings.isDynamicalAllowed());
    }
}
