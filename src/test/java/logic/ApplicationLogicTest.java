/*
 * Exercises the main window without the settings dialog: each test starts the program, then moves
 * sliders, clicks checkboxes and toggles, and recomputes. It checks value labels, the status text,
 * the torsional moment label and DeplanationEngine's static results. It also checks the legend's
 * private range, read by reflection, and painted pixels. Exceptions that escape any thread are
 * collected so the first test can check that there were none.
 */
package logic;

import static gui.Gui.LABELS;
import static gui.Gui.all;
import static gui.Gui.button;
import static gui.Gui.click;
import static gui.Gui.field;
import static gui.Gui.onEdt;
import static gui.Gui.paint;
import static gui.Gui.recompute;
import static gui.Gui.setSlider;
import static gui.Gui.valueLabel;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JSlider;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import gui.Gui;
import mechanics.DeplanationEngine;
import mechanics.SectionShape;
import visuals.ColorPreviewPanel;
import visuals.ColoringEngine;
import visuals.VisualisationPanel;

class ApplicationLogicTest {

    private ApplicationLogic logic;
    /**
     * The order comes from all's depth-first walk of the window, so every slider index below
     * depends on the window's layout.
     */
    private List<JSlider> sliders; // G, theta, b, h, l1, l2, divisions along b, along h
    private final List<Throwable> thrown = new ArrayList<>();

    @BeforeEach
    void start() throws Exception {
        // The default handler catches exceptions thrown on other threads, such as the event
        // thread, which would not otherwise fail the test. Each test installs it anew with its own
        // list.
        Thread.setDefaultUncaughtExceptionHandler((t, ex) -> thrown.add(ex));
        logic = Gui.start();
        sliders = all(logic.getWindow(), JSlider.class);
    }

    @AfterEach
    void close() throws Exception {
        // Only the main window is disposed here, since these tests open no dialogs.
        onEdt(logic.getWindow()::dispose);
    }

    private double[] legend() throws Exception {
        ColorPreviewPanel legend = logic.getColorPreviewPanel();
        // Field.get boxes the primitive fields, and these casts unbox them.
        return new double[] {(double) field(legend, "minValue"), (double) field(legend, "maxValue")};
    }

    @Test
    void startOpensTheWindowWithEveryControlAndTheSectionOutline() throws Exception {
        assertTrue(logic.getWindow().isShowing());
        assertEquals(LABELS.getString("FRAME TITLE"), logic.getWindow().getTitle());
        assertEquals(8, sliders.size());
        String[] values = sliders.stream().map(Gui::valueLabel).toArray(String[]::new);
        // The defaults as shown: G is 2.5E7 in ColoringEngine's format, theta 500, b 800 and h
        // 600, there is no notch, and there are three divisions each way.
        assertArrayEquals(new String[] {"2.5E7", "500.0", "800.0", "600.0", "0.0", "0.0", "3.0", "3.0"}, values);
        List<JCheckBox> boxes = all(logic.getWindow(), JCheckBox.class);
        assertEquals(3, boxes.size());
        // l1 stays disabled until the first notch checkbox is ticked.
        assertFalse(sliders.get(4).isEnabled());
        assertFalse(button(logic.getWindow(), JCheckBox.class, "DYNAMICALLY RECOMPUTE").isEnabled());
        assertTrue(button(logic.getWindow(), JButton.class, "RECOMPUTE BUTTON").isEnabled());
        assertTrue(button(logic.getWindow(), JButton.class, "SETTINGS_BUTTON_TEXT").isShowing());
        assertTrue(button(logic.getWindow(), JToggleButton.class, "PSI").isSelected());
        assertEquals(3, all(logic.getWindow(), JToggleButton.class).size());
        assertTrue(logic.getTorsionalMomentLabel().getText().contains(LABELS.getString("I_k")));
        assertTrue(logic.getColorPreviewPanel().isShowing());

        BufferedImage section = paint(logic.getVisualisationPanel());
        // The outline and the centroid are drawn before any computation, so these counts hold on a
        // fresh window.
        assertTrue(Gui.countPixels(section, ColoringEngine.getOutlineColor()) > 400);
        assertTrue(Gui.countPixels(section, ColoringEngine.getCentroidColor()) > 8);
        assertTrue(thrown.isEmpty(), thrown.toString());
    }

    @Test
    void recomputeWithDefaultsColoursThePsiFunction() throws Exception {
        recompute(logic);

        String status = logic.getWindow().getStatusString();
        // The status reads: the start text, the engine name followed by ". ", the end text, the
        // count 32 for the default grid, then the elapsed-time label that computeBy waits for.
        assertTrue(status.startsWith(LABELS.getString("STATUS_COUNTING_START")
                + LABELS.getString("GAUSS_ENGINE_NAME") + ". "
                + LABELS.getString("STATUS_COUNTING_END") + "32 "
                + LABELS.getString("TIME_ELLAPSED")), status);
        // 0.030625... cut to four decimals reads 0.0306.
        assertTrue(logic.getTorsionalMomentLabel().getText().contains(" = 0.0306<"));
        VisualisationPanel panel = logic.getVisualisationPanel();
        assertEquals(VisualisationPanel.REPAINT_ALL, panel.getRepaintMode());
        assertEquals(ApplicationLogic.FUNCTION_PSI, panel.getColoredFunction());
        BufferedImage section = paint(panel);
        // Half the width and a quarter of the height fall inside the section, so that pixel is
        // coloured rather than background.
        int inside = section.getRGB(panel.getWidth() / 2, panel.getHeight() / 4);
        assertNotEquals(ColoringEngine.getBackgroundColor().getRGB(), inside);
        assertArrayEquals(new double[] {-0.02647, 0.03620}, legend(), 1e-5);
    }

    @Test
    void slidersUpdateTheirLabelsAndTheNextComputation() throws Exception {
        // b and h are moved away and then back, so this computation differs from the default only
        // in G, theta and the division counts. Slider theta 1000 reaches the field as 1.0, and G
        // 80,000,000 arrives unchanged.
        setSlider(sliders.get(0), 80_000_000);
        setSlider(sliders.get(1), 1000);
        setSlider(sliders.get(2), 1000);
        setSlider(sliders.get(3), 500);
        assertEquals("8.0E7", valueLabel(sliders.get(0)));
        assertEquals("1000.0", valueLabel(sliders.get(1)));
        assertEquals("1000.0", valueLabel(sliders.get(2)));
        assertEquals("500.0", valueLabel(sliders.get(3)));
        setSlider(sliders.get(2), 800);
        setSlider(sliders.get(3), 600);
        setSlider(sliders.get(6), 25);
        setSlider(sliders.get(7), 10);
        // Without the notch the divisions are capped at 10.
        assertEquals("10.0", valueLabel(sliders.get(6)));

        recompute(logic);

        assertTrue(logic.getTorsionalMomentLabel().getText().contains(" = 0.0312<"));
        assertEquals(80_000_000, DeplanationEngine.getCurrentPointField().getG());
        assertEquals(1.0, DeplanationEngine.getCurrentPointField().getTheta());
    }

    @Test
    void bothNotchCheckboxesCutTheNotchAndOneAloneDoesNot() throws Exception {
        List<JCheckBox> boxes = all(logic.getWindow(), JCheckBox.class);
        // The first box enables l1 alone; l2 stays disabled and l1 still reads 0.0.
        click(boxes.get(0));
        assertTrue(sliders.get(4).isEnabled());
        assertFalse(sliders.get(5).isEnabled());
        assertEquals("0.0", valueLabel(sliders.get(4)));

        click(boxes.get(1));
        assertTrue(sliders.get(5).isEnabled());
        // Ticking the second box resets the notch and division sliders: 266.6666 matches 800/3 cut
        // to four decimals, 150.0 is 600/4, and the divisions become 9 and 12.
        assertEquals("266.6666", valueLabel(sliders.get(4)));
        assertEquals("150.0", valueLabel(sliders.get(5)));
        assertEquals("9.0", valueLabel(sliders.get(6)));
        assertEquals("12.0", valueLabel(sliders.get(7)));

        recompute(logic);

        SectionShape shape = DeplanationEngine.getCurrentPointField().getShape();
        // Slider values reach the shape divided by 1000, so l2 at 150 becomes 0.15.
        assertEquals(0.2667, shape.getL1(), 1e-4);
        assertEquals(0.15, shape.getL2(), 1e-9);
        assertTrue(logic.getWindow().getStatusString().contains(LABELS.getString("STATUS_COUNTING_END") + "166 "));
        assertTrue(logic.getTorsionalMomentLabel().getText().contains(" = 0.0254<"));
        // The notch corner, right and below of the shape's inner corner, is left unpainted.
        VisualisationPanel panel = logic.getVisualisationPanel();
        java.awt.Polygon outline = shape.getDrawingPolygon();
        BufferedImage section = paint(panel);
        // Outline vertices locate the notch, and the 3-pixel offsets move each sample into the
        // region being tested.
        assertEquals(ColoringEngine.getBackgroundColor().getRGB(),
                section.getRGB(outline.xpoints[2] - 3, outline.ypoints[4] - 3));
        assertNotEquals(ColoringEngine.getBackgroundColor().getRGB(),
                section.getRGB(outline.xpoints[5] + 3, outline.ypoints[5] - 3));
    }

    @Test
    void eachFunctionToggleRepaintsSectionAndLegend() throws Exception {
        recompute(logic);
        BufferedImage psi = paint(logic.getVisualisationPanel());

        String[] keys = {"TAU_Y", "TAU_Z", "PSI"};
        int[] functions = {ApplicationLogic.FUNCTION_TAU_Y, ApplicationLogic.FUNCTION_TAU_Z, ApplicationLogic.FUNCTION_PSI};
        // Each toggle must switch the coloured function and set the legend to that function's
        // extremes from DeplanationEngine.
        for (int i = 0; i < keys.length; i++) {
            click(button(logic.getWindow(), JToggleButton.class, keys[i]));
            assertEquals(functions[i], logic.getVisualisationPanel().getColoredFunction());
            assertArrayEquals(new double[] {DeplanationEngine.getMin(functions[i]),
                DeplanationEngine.getMax(functions[i])}, legend());
        }
        // The extremes under index 3 are symmetric about zero.
        assertArrayEquals(new double[] {-3969230.77, 3969230.77}, new double[] {
            DeplanationEngine.getMin(3), DeplanationEngine.getMax(3)}, 0.01);
        click(button(logic.getWindow(), JToggleButton.class, "TAU_Y"));
        BufferedImage tauY = paint(logic.getVisualisationPanel());
        int x = tauY.getWidth() / 2, y = tauY.getHeight() / 4;
        // The same point takes a different colour for tau_y than for psi.
        assertNotEquals(psi.getRGB(x, y), tauY.getRGB(x, y));
    }

    @Test
    void tooltipShowsCoordinatesAndAfterComputingTheValue() throws Exception {
        // Before computing, the tooltip has shape coordinates but no " = " value. Afterwards the
        // psi value appears, and canvas coordinates stay off by default.
        String before = Gui.tooltipAtCentre(logic);
        assertTrue(before.contains("(y,z)= ("), before);
        assertFalse(before.contains(" = "), before);

        recompute(logic);

        String after = Gui.tooltipAtCentre(logic);
        assertTrue(after.contains("<b>" + LABELS.getString("PSI") + " = "), after);
        assertFalse(after.contains("(x,y)"), after);
    }

    @Test
    void smallValuesKeepTheirExponent() throws Exception {
        // With one division each way the moment comes out near zero, at -1.8318E-17, and it must
        // keep its exponent in the label.
        setSlider(sliders.get(6), 1);
        setSlider(sliders.get(7), 1);
        recompute(logic);

        assertTrue(logic.getTorsionalMomentLabel().getText().contains(" = -1.8318E-17<"),
                logic.getTorsionalMomentLabel().getText());
        // The legend is painted before maxValueString is read, since the test expects painting to
        // set that string.
        paint(logic.getColorPreviewPanel());
        assertEquals("1.7591E-16", field(logic.getColorPreviewPanel(), "maxValueString"));
    }
}
