/*
 * A modeless Swing dialog that copies the current values from the static ColoringEngine and
 * Settings into its controls, lets the user edit them, and writes them back only when OK is
 * pressed. A pending color is held in the background of its own button, so nothing reaches
 * ColoringEngine until alterSettings reads those backgrounds. The dialog is the single listener
 * for OK, Cancel and all eight color buttons. OK writes the values, then calls
 * logic.adaptSettings, then disposes; Cancel and the window close button dispose without writing.
 * retrieveSettings and alterSettings mirror each other, so a control added to one needs its
 * counterpart in the other.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import logic.ApplicationLogic;
import logic.Settings;

import visuals.ColoringEngine;

/**
 *
 * @class SettingsDialog
 *
 * @brief Dialog for changing program settings.
 *
 */
public class SettingsDialog extends JDialog implements ActionListener {

    /**
     * reference to application logic
     */
    private ApplicationLogic logic;

    //// BUTTONS ////
    /**
     * OK button.
     */
    private JButton okButton;
    /**
     * CANCEL button.
     */
    private JButton cancelButton;
    //// COLOR BUTTONS ////
    /**
     * allows to alter visualisation panel background.
     */
    private JButton backgroundColorButton;
    /**
     * allows to alter shape outline color.
     */
    private JButton outlineColorButton;
    /**
     * allows to alter shape maximum values color.
     */
    private JButton maxColorButton;
    /**
     * allows to alter shape minimum values color.
     */
    private JButton minColorButton;
    /**
     * allows to alter shape zero values color.
     */
    private JButton zeroColorButton;
    /**
     * allows to alter description text color.
     */
    private JButton descriptionColorButton;
    /**
     * allows to alter shape centroid color.
     */
    private JButton centroidColorButton;
    /**
     * allows to alter shape torsional momentum color.
     */
    private JButton torsionalColorButton;
    //// SLIDERS ////
    /**
     * allows to change width of main panel parts.
     */
    private JSlider offsetSlider;
    //// CHECKBOXES ////
    /**
     * allows to display coordinates of a currently held mouse.
     */
    private JCheckBox canvasCoordinatesCheckbox;
    /**
     * allows to display current x, y coordinates of shape point.
     */
    private JCheckBox shapeCoordinatesCheckbox;
    /**
     * allows constructing dynamical shapes.
     */
    private JCheckBox dynamicAllowedCheckbox;
    /**
     * allows restrict variables used in shape construction to certain values.
     */
    private JCheckBox variableRestrictCheckbox;
    //// COMBO BOXES ////
    /**
     * chooses point visualisation mode.
     */
    private JComboBox pointPaintModeComboBox;
    /**
     * chooses computing engine.
     */
    private JComboBox computeEngineComboBox;

    //// SPINNERS ////
    /**
     * changes the precision for numeric value representation.
     */
    private JSpinner precisionSpinner;

    /**
     * constructor.
     *
     * @param logic reference to main application controller
     */
    public SettingsDialog(ApplicationLogic logic) {
        // The last argument, false, makes the dialog modeless, so the main window stays usable
        // while it is open. The same owner window is used again at the end to center the dialog.
        // Because super must come first, the title is looked up inline here.
        super(logic.getWindow(), ResourceBundle.getBundle("gui/guiLabels").getString("SETTINGS_DIALOG_TITLE"), false);
        this.logic = logic;

        //// Buttons ////
        okButton = new JButton(ResourceBundle.getBundle("gui/guiLabels").getString("OK"));
        // Every button registers this dialog as its listener, and actionPerformed tells them apart
        // by identity of the source. OK and Cancel are checked first, so any other source is
        // treated as a color button.
        okButton.addActionListener(this);
        cancelButton = new JButton(ResourceBundle.getBundle("gui/guiLabels").getString("CANCEL"));
        cancelButton.addActionListener(this);
        //// Sliders ////
        offsetSlider = new JSlider(ColoringEngine.VISUALISATION_PANEL_MIN_OFFSET_RATIO,
                ColoringEngine.VISUALISATION_PANEL_MAX_OFFSET_RATIO, ColoringEngine.VISUALISATION_PANEL_INIT_OFFSET_RATIO);
        // The model starts at the default precision, but retrieveSettings overwrites that with the
        // current value. alterSettings casts the model value to Integer, so these constants must
        // select the int form of SpinnerNumberModel.
        precisionSpinner = new JSpinner(new SpinnerNumberModel(ColoringEngine.DEFAULT_DOUBLE_DISPLAY_PRECISION,
                ColoringEngine.MINIMAL_DOUBLE_DISPLAY_PRECISION, ColoringEngine.MAXIMAL_DOUBLE_DISPLAY_PRECISION, 1));
        //// Color Buttons ////
        backgroundColorButton = new JButton(ResourceBundle.getBundle("gui/guiLabels").getString("CHANGE_COLOR"));
        // All eight color buttons share one caption. The color itself is shown as the button
        // background by setButtonColors, and each row's label tells the buttons apart.
        outlineColorButton = new JButton(ResourceBundle.getBundle("gui/guiLabels").getString("CHANGE_COLOR"));
        maxColorButton = new JButton(ResourceBundle.getBundle("gui/guiLabels").getString("CHANGE_COLOR"));
        minColorButton = new JButton(ResourceBundle.getBundle("gui/guiLabels").getString("CHANGE_COLOR"));
        zeroColorButton = new JButton(ResourceBundle.getBundle("gui/guiLabels").getString("CHANGE_COLOR"));
        descriptionColorButton = new JButton(ResourceBundle.getBundle("gui/guiLabels").getString("CHANGE_COLOR"));
        centroidColorButton = new JButton(ResourceBundle.getBundle("gui/guiLabels").getString("CHANGE_COLOR"));
        torsionalColorButton = new JButton(ResourceBundle.getBundle("gui/guiLabels").getString("CHANGE_COLOR"));

        // Without these registrations a click on a color button would do nothing, since the color
        // chooser is opened only from actionPerformed.
        backgroundColorButton.addActionListener(this);
        outlineColorButton.addActionListener(this);
        maxColorButton.addActionListener(this);
        minColorButton.addActionListener(this);
        zeroColorButton.addActionListener(this);
        descriptionColorButton.addActionListener(this);
        centroidColorButton.addActionListener(this);
        torsionalColorButton.addActionListener(this);

        //// Checkboxes ////
        canvasCoordinatesCheckbox = new JCheckBox(ResourceBundle.getBundle("gui/guiLabels").getString("SHOW_CANVAS_COORDS"));
        shapeCoordinatesCheckbox = new JCheckBox(ResourceBundle.getBundle("gui/guiLabels").getString("SHOW_SHAPE_COORDS"));
        dynamicAllowedCheckbox = new JCheckBox(ResourceBundle.getBundle("gui/guiLabels").getString("DYNAMIC_ALLOWED"));
        variableRestrictCheckbox = new JCheckBox(ResourceBundle.getBundle("gui/guiLabels").getString("VARIABLE_RESTRICTION"));
        //// ComboBoxes ////
        pointPaintModeComboBox = new JComboBox();
        // The order of addItem calls defines the index stored in Settings: index 0 is the first
        // item added. Reordering these lines changes which paint mode a stored value selects.
        pointPaintModeComboBox.addItem(ResourceBundle.getBundle("gui/guiLabels").getString("POINT_MARK_NONE"));
        pointPaintModeComboBox.addItem(ResourceBundle.getBundle("gui/guiLabels").getString("POINT_MARK_CROSS"));
        pointPaintModeComboBox.addItem(ResourceBundle.getBundle("gui/guiLabels").getString("POINT_MARK_TYPE"));
        pointPaintModeComboBox.addItem(ResourceBundle.getBundle("gui/guiLabels").getString("POINT_MARK_INDEX"));
        computeEngineComboBox = new JComboBox();
        // As with the paint modes, the insertion order fixes the stored index: 0 for the first
        // engine and 1 for the second.
        computeEngineComboBox.addItem(ResourceBundle.getBundle("gui/guiLabels").getString("GAUSS_ENGINE_NAME"));
        computeEngineComboBox.addItem(ResourceBundle.getBundle("gui/guiLabels").getString("CRAMER_ENGINE_NAME"));

        //// initial values ////
        retrieveSettings();

        //// panel setup ////
        setLayout(new BorderLayout());

        // retrieveSettings has already run at this point, because it needs every control to exist.
        // Layout happens afterwards. This grid holds three rows: the engine selector and the two
        // computation checkboxes.
        JPanel computePanel = new JPanel(new GridLayout(3, 1));
        computePanel.setBorder(BorderFactory.createTitledBorder(ResourceBundle.getBundle("gui/guiLabels").getString("COMPUTATION")));
        JPanel enginePanel = new JPanel(new GridLayout(1, 2));
        enginePanel.add(new JLabel(ResourceBundle.getBundle("gui/guiLabels").getString("COMPUTATION_ENGINE_HINT")));
        enginePanel.add(computeEngineComboBox);

        computePanel.add(enginePanel);
        computePanel.add(dynamicAllowedCheckbox);
        computePanel.add(variableRestrictCheckbox);
        add(computePanel, BorderLayout.NORTH);

        ////
        JPanel visualPanel = new JPanel(new GridLayout(13, 1));
        // The grid is sized for exactly 13 rows: paint mode, offset, two checkboxes, precision and
        // eight color rows. GridLayout fixes the row count and adds columns when more children
        // arrive, so adding a row here needs this count raised too.
        visualPanel.setBorder(BorderFactory.createTitledBorder(ResourceBundle.getBundle("gui/guiLabels").getString("VISUALISATION")));
        JPanel paintModePanel = new JPanel(new GridLayout(1, 2));
        paintModePanel.add(new JLabel(ResourceBundle.getBundle("gui/guiLabels").getString("PAINT_MODE_HINT")));
        paintModePanel.add(pointPaintModeComboBox);
        visualPanel.add(paintModePanel);

        JPanel offsetPanel = new JPanel(new GridLayout(1, 2));
        offsetPanel.add(new JLabel(ResourceBundle.getBundle("gui/guiLabels").getString("OFFSET_HINT")));
        offsetPanel.add(offsetSlider);
        visualPanel.add(offsetPanel);

        visualPanel.add(canvasCoordinatesCheckbox);
        visualPanel.add(shapeCoordinatesCheckbox);

        JPanel precisionPanel = new JPanel(new GridLayout(1, 2));
        precisionPanel.add(new JLabel(ResourceBundle.getBundle("gui/guiLabels").getString("PRECISION_HINT")));
        precisionPanel.add(precisionSpinner);
        visualPanel.add(precisionPanel);

        JPanel bcgColorPanel = new JPanel(new GridLayout(1, 2));
        bcgColorPanel.add(new JLabel(ResourceBundle.getBundle("gui/guiLabels").getString("BACKGROUND_COLOR_HINT")));
        bcgColorPanel.add(backgroundColorButton);
        visualPanel.add(bcgColorPanel);

        JPanel outlineColorPanel = new JPanel(new GridLayout(1, 2));
        outlineColorPanel.add(new JLabel(ResourceBundle.getBundle("gui/guiLabels").getString("OUTLINE_COLOR_HINT")));
        outlineColorPanel.add(outlineColorButton);
        visualPanel.add(outlineColorPanel);

        JPanel minColorPanel = new JPanel(new GridLayout(1, 2));
        minColorPanel.add(new JLabel(ResourceBundle.getBundle("gui/guiLabels").getString("MIN_COLOR_HINT")));
        minColorPanel.add(minColorButton);
        visualPanel.add(minColorPanel);

        JPanel zeroColorPanel = new JPanel(new GridLayout(1, 2));
        zeroColorPanel.add(new JLabel(ResourceBundle.getBundle("gui/guiLabels").getString("ZERO_COLOR_HINT")));
        zeroColorPanel.add(zeroColorButton);
        visualPanel.add(zeroColorPanel);

        JPanel maxColorPanel = new JPanel(new GridLayout(1, 2));
        maxColorPanel.add(new JLabel(ResourceBundle.getBundle("gui/guiLabels").getString("MAX_COLOR_HINT")));
        maxColorPanel.add(maxColorButton);
        visualPanel.add(maxColorPanel);

        JPanel descriptionColorPanel = new JPanel(new GridLayout(1, 2));
        descriptionColorPanel.add(new JLabel(ResourceBundle.getBundle("gui/guiLabels").getString("DESCRIPTION_COLOR_HINT")));
        descriptionColorPanel.add(descriptionColorButton);
        visualPanel.add(descriptionColorPanel);

        JPanel centroidColorPanel = new JPanel(new GridLayout(1, 2));
        centroidColorPanel.add(new JLabel(ResourceBundle.getBundle("gui/guiLabels").getString("CENTROID_COLOR_HINT")));
        centroidColorPanel.add(centroidColorButton);
        visualPanel.add(centroidColorPanel);

        JPanel torsionalColorPanel = new JPanel(new GridLayout(1, 2));
        torsionalColorPanel.add(new JLabel(ResourceBundle.getBundle("gui/guiLabels").getString("TORSIONAL_COLOR_HINT")));
        torsionalColorPanel.add(torsionalColorButton);
        visualPanel.add(torsionalColorPanel);

        add(visualPanel, BorderLayout.CENTER);
        ////

        JPanel okCancelPanel = new JPanel(new GridLayout(1, 2));
        // Cancel is added before OK, so it sits in the left cell of the two-cell row.
        okCancelPanel.add(cancelButton);
        okCancelPanel.add(okButton);
        add(okCancelPanel, BorderLayout.SOUTH);

        // pack must follow all the add calls so the size fits every row. Centering comes after
        // pack so that it uses the final size. DISPOSE_ON_CLOSE makes closing the window behave
        // like Cancel.
        pack();
        setLocationRelativeTo(logic.getWindow());
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // alterSettings runs before logic.adaptSettings, so the latter sees the new values in
        // ColoringEngine and Settings. dispose comes last.
        if (e.getSource() == okButton) {
            alterSettings();
            logic.adaptSettings();
            dispose();

        } else if (e.getSource() == cancelButton) {
            dispose();

        } else {

            // The cast holds because only JButtons register this listener. The old color is the
            // button background, so the chooser opens on the latest pending choice even if OK has
            // not yet been pressed.
            JButton button = (JButton) e.getSource();
            Color oldColor = button.getBackground();

            Color newColor = JColorChooser.showDialog(this, ResourceBundle.getBundle("gui/guiLabels").getString("COLOR_CHOOSER_TITLE"), oldColor);

            // showDialog returns null when the user cancels the chooser. In that case the button,
            // and so the pending color, stays unchanged.
            if (newColor != null) {
                setButtonColors(button, newColor);
            }
        }

    }

    /**
     * Initializes the dialog values with current program settings.
     */
    private void retrieveSettings() {
        // The slider holds ints, so the stored ratio is divided by the conversion rate and
        // truncated by the cast. alterSettings multiplies it back. For example, with a rate of
        // 0.01 a ratio of 0.355 becomes 35 and returns as 0.35, so OK can shift the ratio even if
        // the slider was not touched.
        offsetSlider.setValue((int) (ColoringEngine.getVisualisationPanelOffsetRatio() / ColoringEngine.OFFSET_RATIO_CONVERSION_RATE));

        // Each current color goes into a button background, which then serves as that color's
        // pending value until alterSettings reads it back.
        setButtonColors(backgroundColorButton, ColoringEngine.getBackgroundColor());
        setButtonColors(outlineColorButton, ColoringEngine.getOutlineColor());
        setButtonColors(minColorButton, ColoringEngine.getMinValuesColor());
        setButtonColors(maxColorButton, ColoringEngine.getMaxValuesColor());
        setButtonColors(zeroColorButton, ColoringEngine.getZeroValuesColor());
        setButtonColors(torsionalColorButton, ColoringEngine.getTorsionalMomentTextColor());
        setButtonColors(descriptionColorButton, ColoringEngine.getDescriptionColor());
        setButtonColors(centroidColorButton, ColoringEngine.getCentroidColor());

        // The combo box indices come straight from Settings. JComboBox.setSelectedIndex throws
        // IllegalArgumentException for a value below -1 or at least the item count, so stored
        // modes must stay within 0 to 3 and engines within 0 to 1.
        canvasCoordinatesCheckbox.setSelected(Settings.getDisplayCanvasCoordinates());
        shapeCoordinatesCheckbox.setSelected(Settings.getDisplayShapeCoordinates());
        dynamicAllowedCheckbox.setSelected(Settings.isDynamicalAllowed());
        variableRestrictCheckbox.setSelected(Settings.areVariablesRestricted());
        pointPaintModeComboBox.setSelectedIndex(Settings.getPointPaintMode());
        computeEngineComboBox.setSelectedIndex(Settings.getComputeEngine());
        // Setting the model value also moves the spinner display. A value outside the model bounds
        // makes SpinnerNumberModel reject it with IllegalArgumentException.
        precisionSpinner.getModel().setValue(ColoringEngine.getDoubleDisplayPrecision());
    }

    /**
     * Sets program settings according to values from dialog.
     */
    private void alterSettings() {
        // This undoes the conversion in retrieveSettings, turning the integer slider position back
        // into a ratio.
        ColoringEngine.setVisualisationPanelOffsetRatio(offsetSlider.getValue() * ColoringEngine.OFFSET_RATIO_CONVERSION_RATE);

        // Every color is written back, not only the ones the user changed. Untouched buttons still
        // hold the background that retrieveSettings gave them, so they rewrite the same color.
        ColoringEngine.setBackgroundColor(backgroundColorButton.getBackground());
        ColoringEngine.setOutlineColor(outlineColorButton.getBackground());
        ColoringEngine.setMinValuesColor(minColorButton.getBackground());
        ColoringEngine.setMaxValuesColor(maxColorButton.getBackground());
        ColoringEngine.setZeroValuesColor(zeroColorButton.getBackground());
        ColoringEngine.setTorsionalMomentTextColor(torsionalColorButton.getBackground());
        ColoringEngine.setDescriptionColor(descriptionColorButton.getBackground());
        ColoringEngine.setCentroidColor(centroidColorButton.getBackground());

        Settings.setDisplayCanvasCoordinates(canvasCoordinatesCheckbox.isSelected());
        Settings.setDisplayShapeCoordinates(shapeCoordinatesCheckbox.isSelected());
        Settings.setDynamicalAllowed(dynamicAllowedCheckbox.isSelected());
        Settings.setVariablesRestricted(variableRestrictCheckbox.isSelected());
        // These indices follow the addItem order in the constructor, which must match the meaning
        // Settings gives them.
        Settings.setPointPaintMode(pointPaintModeComboBox.getSelectedIndex());
        Settings.setComputeEngine(computeEngineComboBox.getSelectedIndex());
        // The cast requires the spinner model to hold an Integer. A model built from non-int
        // values would fail here with ClassCastException.
        ColoringEngine.setDoubleDisplayPrecision((Integer) precisionSpinner.getModel().getValue());
    }

    /**
     * Sets buttons background and foreground colors.
     *
     * @param button given button
     * @param newColor given new color
     */
    private void setButtonColors(JButton button, Color newColor) {
        // The text color is the RGB complement of the background so the caption stays readable.
        // For example, white (255,255,255) gives black text, and (200,50,0) gives (55,205,255).
        // The three-argument constructor makes the text opaque whatever the alpha of the
        // background.
        button.setBackground(newColor);
        button.setForeground(new Color(255 - newColor.getRed(), 255 - newColor.getGreen(), 255 - newColor.getBlue()));
    }

}
