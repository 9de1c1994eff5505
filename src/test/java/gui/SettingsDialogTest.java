/*
 * Drives the settings dialog through the running program: each test starts it with Gui.start,
 * opens the dialog with the main window's Settings button, edits the dialog's controls on the
 * event thread, and closes it with OK or Cancel. It then checks the static state in Settings,
 * ColoringEngine and DeplanationEngine, along with the window's labels, its status line and pixels
 * painted from the section panel. The checkbox and combo helpers read the dialog field, so they
 * need an earlier open call in the same test.
 */
package gui;

import static gui.Gui.LABELS;
import static gui.Gui.all;
import static gui.Gui.button;
import static gui.Gui.click;
import static gui.Gui.onEdt;
import static gui.Gui.paint;
import static gui.Gui.recompute;
import static gui.Gui.setSlider;
import static gui.Gui.valueLabel;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import logic.ApplicationLogic;
import logic.Settings;
import mechanics.DeplanationEngine;
import visuals.ColoringEngine;
import visuals.VisualisationPanel;

class SettingsDialogTest {

    private ApplicationLogic logic;
    private SettingsDialog dialog;

    @BeforeEach
    void start() throws Exception {
        logic = Gui.start();
    }

    @AfterEach
    void close() throws Exception {
        // Every window is disposed, not only the main one, so a leftover dialog or colour chooser
        // cannot match the window searches of the next test.
        onEdt(() -> Arrays.stream(java.awt.Window.getWindows()).forEach(java.awt.Window::dispose));
    }

    /** Opens the dialog with the main window's Settings button. */
    private void open() throws Exception {
        click(button(logic.getWindow(), JButton.class, "SETTINGS_BUTTON_TEXT"));
        // Only a showing SettingsDialog counts, so one disposed by an earlier OK or Cancel is
        // skipped; orElseThrow fails the test if none is on screen after the click.
        dialog = (SettingsDialog) Arrays.stream(java.awt.Window.getWindows())
                .filter(w -> w instanceof SettingsDialog && w.isShowing()).findFirst().orElseThrow();
    }

    private JCheckBox checkbox(String key) {
        return button(dialog, JCheckBox.class, key);
    }

    @SuppressWarnings("rawtypes")
    private JComboBox combo(int index) {
        // all lists components depth-first in the order they were added, so these indices follow
        // the dialog's layout order.
        return all(dialog, JComboBox.class).get(index); // 0: engine, 1: point marks
    }

    /** Clicks a colour button, then the chooser's OK with the given colour, or its Cancel on null. */
    private void chooseColour(JButton colourButton, Color colour) throws Exception {
        // invokeLater is used instead of the blocking click helper, which keeps this thread free
        // to look for the chooser while the button's handler is still running on the event thread.
        SwingUtilities.invokeLater(colourButton::doClick);
        JDialog chooser = null;
        // Polls every 20 ms with no deadline, so a chooser that never opens hangs the test.
        while (chooser == null) {
            Thread.sleep(20);
            chooser = (JDialog) Arrays.stream(java.awt.Window.getWindows())
                    .filter(w -> w instanceof JDialog && w.isShowing()
                            && LABELS.getString("COLOR_CHOOSER_TITLE").equals(((JDialog) w).getTitle()))
                    .findFirst().orElse(null);
        }
        String key = colour == null ? "ColorChooser.cancelText" : "ColorChooser.okText";
        // On Cancel the chooser is still set to green first, so a colour that was picked and then
        // cancelled must leave no trace.
        all(chooser, JColorChooser.class).get(0).setColor(colour == null ? Color.green : colour);
        for (JButton b : all(chooser, JButton.class))
            if (b.getText().equals(UIManager.getString(key)))
                click(b);
        onEdt(() -> { });
    }

    @Test
    void okAppliesEveryVisualSetting() throws Exception {
        recompute(logic);
        BufferedImage unmarked = paint(logic.getVisualisationPanel());
        // The loop relies on the mode constants from CROSS to INDEX being consecutive and equal to
        // the combo's item indices, which the getPointPaintMode assertion checks for each one.
        // Each mode must paint more description-colour pixels than the unmarked image.
        for (int mode = Settings.POINT_PAINT_CROSS; mode <= Settings.POINT_PAINT_INDEX; mode++) {
            open();
            int index = mode;
            onEdt(() -> combo(1).setSelectedIndex(index));
            click(button(dialog, JButton.class, "OK"));
            assertEquals(mode, Settings.getPointPaintMode());
            BufferedImage marked = paint(logic.getVisualisationPanel());
            assertTrue(Gui.countPixels(marked, ColoringEngine.getDescriptionColor())
                    > Gui.countPixels(unmarked, ColoringEngine.getDescriptionColor()), "mode " + mode);
        }

        open();
        // The first eight dialog buttons are colour buttons; the assertions below show that index
        // 0 sets the background and index 6 the centroid colour.
        List<JButton> colours = all(dialog, JButton.class).subList(0, 8);
        chooseColour(colours.get(0), Color.green);
        chooseColour(colours.get(6), Color.magenta);
        onEdt(() -> {
            // Slider value 3 becomes an offset ratio of 0.3. A precision of 6 makes the moment
            // read 0.030625, where four digits give 0.0306.
            all(dialog, JSlider.class).get(0).setValue(3);
            all(dialog, JSpinner.class).get(0).setValue(6);
            checkbox("SHOW_SHAPE_COORDS").setSelected(false);
            checkbox("VARIABLE_RESTRICTION").setSelected(false);
        });
        click(button(dialog, JButton.class, "OK"));

        assertEquals(Color.green, ColoringEngine.getBackgroundColor());
        assertEquals(Color.magenta, ColoringEngine.getCentroidColor());
        assertEquals(0.3, ColoringEngine.getVisualisationPanelOffsetRatio(), 1e-9);
        assertTrue(logic.getTorsionalMomentLabel().getText().contains(" = 0.030625<"));
        assertFalse(Gui.tooltipAtCentre(logic).contains("(y,z)"));
        List<JSlider> sliders = all(logic.getWindow(), JSlider.class);
        // Ticking both notch boxes enables the l1 slider at index 4; with the restriction off,
        // value 25 is shown as 32.0.
        click(all(logic.getWindow(), JCheckBox.class).get(0));
        click(all(logic.getWindow(), JCheckBox.class).get(1));
        setSlider(sliders.get(4), 25);
        assertEquals("32.0", valueLabel(sliders.get(4)));
        BufferedImage section = paint(logic.getVisualisationPanel());
        // Pixel (1, 1) lies outside the section, so it shows the new background colour.
        assertEquals(Color.green.getRGB(), section.getRGB(1, 1));
    }

    @Test
    void cancelAndTheChoosersCancelChangeNothing() throws Exception {
        Color background = ColoringEngine.getBackgroundColor();
        open();
        JButton backgroundButton = all(dialog, JButton.class).get(0);
        chooseColour(backgroundButton, null);
        assertEquals(background, backgroundButton.getBackground());

        // Green is accepted in the chooser this time, but the dialog's own Cancel must still drop
        // it along with the other edits.
        chooseColour(backgroundButton, Color.green);
        onEdt(() -> {
            combo(0).setSelectedIndex(Settings.ENGINE_CRAMER);
            combo(1).setSelectedIndex(Settings.POINT_PAINT_INDEX);
            all(dialog, JSpinner.class).get(0).setValue(7);
            checkbox("DYNAMIC_ALLOWED").setSelected(true);
            checkbox("SHOW_CANVAS_COORDS").setSelected(true);
        });
        click(button(dialog, JButton.class, "CANCEL"));

        assertFalse(dialog.isShowing());
        assertEquals(background, ColoringEngine.getBackgroundColor());
        assertEquals(Settings.ENGINE_GAUSS, Settings.getComputeEngine());
        assertEquals(Settings.POINT_PAINT_NONE, Settings.getPointPaintMode());
        assertEquals(ColoringEngine.DEFAULT_DOUBLE_DISPLAY_PRECISION, ColoringEngine.getDoubleDisplayPrecision());
        assertFalse(Settings.isDynamicalAllowed());
        assertFalse(Settings.getDisplayCanvasCoordinates());
    }

    @Test
    void cramersRuleIsChosenNamedAndAgreesWithGauss() throws Exception {
        List<JSlider> sliders = all(logic.getWindow(), JSlider.class);
        // Two divisions each way keep the equation system small for both engines.
        setSlider(sliders.get(6), 2);
        setSlider(sliders.get(7), 2);
        recompute(logic);
        double gaussPsi = DeplanationEngine.getMaxPsi();
        String gaussMoment = logic.getTorsionalMomentLabel().getText();

        open();
        onEdt(() -> combo(0).setSelectedIndex(Settings.ENGINE_CRAMER));
        click(button(dialog, JButton.class, "OK"));
        recompute(logic);

        assertTrue(logic.getWindow().getStatusString().contains(LABELS.getString("CRAMER_ENGINE_NAME") + ". "));
        assertFalse(logic.getWindow().getStatusString().contains(LABELS.getString("GAUSS_ENGINE_NAME")));
        assertEquals(gaussMoment, logic.getTorsionalMomentLabel().getText());
        assertTrue(gaussMoment.contains(" = 0.0276<"));
        assertEquals(gaussPsi, DeplanationEngine.getMaxPsi(), 1e-12);

        // Recompute again before the last one ends: only the newest inputs are reported.
        click(button(logic.getWindow(), JButton.class, "RECOMPUTE BUTTON"));
        // b changes while the first click's computation may still be running. After recompute
        // waits, the field must hold b = 1000 as 1.0, and the moment must show its new value, not
        // the earlier 0.0276.
        setSlider(sliders.get(2), 1000);
        recompute(logic);
        assertEquals(1.0, DeplanationEngine.getCurrentPointField().getShape().getB(), 1e-9);
        assertTrue(logic.getTorsionalMomentLabel().getText().contains(" = 0.0397<"),
                logic.getTorsionalMomentLabel().getText());
    }

    @Test
    void allowedDynamicRecomputeRecomputesOnEverySliderChange() throws Exception {
        // The dynamic checkbox starts disabled and is enabled only once DYNAMIC_ALLOWED is
        // confirmed with OK.
        JCheckBox dynamic = button(logic.getWindow(), JCheckBox.class, "DYNAMICALLY RECOMPUTE");
        JButton recomputeButton = button(logic.getWindow(), JButton.class, "RECOMPUTE BUTTON");
        open();
        onEdt(() -> checkbox("DYNAMIC_ALLOWED").setSelected(true));
        click(button(dialog, JButton.class, "OK"));
        assertTrue(dynamic.isEnabled());

        click(dynamic);
        assertFalse(recomputeButton.isEnabled());
        JSlider theta = all(logic.getWindow(), JSlider.class).get(1);
        // computeBy clears the status before the slider moves, so the wait ends only when the run
        // started by this change reports its time; slider value 250 gives theta 0.25.
        Gui.computeBy(logic, () -> setSlider(theta, 250));
        assertEquals(0.25, DeplanationEngine.getCurrentPointField().getTheta(), 1e-12);
    }

    @Test
    void canvasCoordinatesJoinTheTooltip() throws Exception {
        assertFalse(Gui.tooltipAtCentre(logic).contains("(x,y)"));
        open();
        onEdt(() -> checkbox("SHOW_CANVAS_COORDS").setSelected(true));
        click(button(dialog, JButton.class, "OK"));

        VisualisationPanel panel = logic.getVisualisationPanel();
        String tip = Gui.tooltipAtCentre(logic);
        // Canvas coordinates are the mouse pixel position written as doubles, so a panel 400
        // pixels wide gives 200.0.
        assertTrue(tip.contains("(x,y) = (" + (panel.getWidth() / 2) + ".0," + (panel.getHeight() / 2) + ".0)"), tip);
        assertTrue(tip.contains("(y,z)= ("), tip);
    }
}
