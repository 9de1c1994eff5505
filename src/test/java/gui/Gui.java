package gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import logic.ApplicationLogic;
import visuals.VisualisationPanel;

/**
 * Test helper: starts the program as main.Main does and works its windows as a user would.
 */
public final class Gui {

    public static final ResourceBundle LABELS = ResourceBundle.getBundle("gui/guiLabels");

    public interface Action {
        void run() throws Exception;
    }

    /**
     * The empty onEdt call returns only after every event queued during initialize has run, so the
     * window is laid out before a test reads it.
     */
    public static ApplicationLogic start() throws Exception {
        ApplicationLogic logic = new ApplicationLogic();
        logic.initialize();
        onEdt(() -> { });
        return logic;
    }

    /**
     * Runs the action on the event thread and rethrows its exception here, since a Runnable cannot
     * throw checked ones. It must not be called from the event thread, where invokeAndWait throws
     * an Error.
     */
    public static void onEdt(Action action) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception ex) {
                failure[0] = ex;
            }
        });
        if (failure[0] != null)
            throw failure[0];
    }

    /** Components of exactly this class below root, in the order they were added. */
    public static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            // Exact class match: JCheckBox extends JToggleButton but is not listed for
            // JToggleButton.class.
            if (c.getClass() == type)
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(all((Container) c, type));
        }
        return found;
    }

    /** The button of this class whose text holds the label under key. */
    public static <T extends AbstractButton> T button(Container root, Class<T> type, String key) {
        // The first button whose text contains the label wins, so a label that is part of another
        // button's text can match the wrong button.
        for (T b : all(root, type))
            if (b.getText().contains(LABELS.getString(key)))
                return b;
        throw new AssertionError("no button " + key);
    }

    public static void click(AbstractButton b) throws Exception {
        onEdt(b::doClick);
    }

    /** The output beside a slider in its row: a label, or the L1/L2 checkbox. */
    public static String valueLabel(JSlider slider) {
        // Relies on every slider row holding its output as the parent's third component.
        Component c = slider.getParent().getComponent(2);
        return c instanceof JLabel ? ((JLabel) c).getText() : ((AbstractButton) c).getText();
    }

    public static void setSlider(JSlider slider, int value) throws Exception {
        onEdt(() -> slider.setValue(value));
    }

    /** Clears the status line, runs the action, and waits until the status shows the time. */
    public static void computeBy(ApplicationLogic logic, Action action) throws Exception {
        // Clearing first keeps a time left by an earlier computation from passing as this result.
        onEdt(() -> logic.setStatusString(""));
        action.run();
        // Polls the status every 20 ms and gives up after 60 s.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!logic.getWindow().getStatusString().contains(LABELS.getString("TIME_ELLAPSED"))) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("no result: " + logic.getWindow().getStatusString());
            Thread.sleep(20);
        }
        // Lets events posted after the status changed finish before the test asserts.
        onEdt(() -> { });
    }

    public static void recompute(ApplicationLogic logic) throws Exception {
        computeBy(logic, () -> click(button(logic.getWindow(), JButton.class, "RECOMPUTE BUTTON")));
    }

    /** Moves the mouse to the middle of the section panel and returns its tooltip. */
    public static String tooltipAtCentre(ApplicationLogic logic) throws Exception {
        VisualisationPanel panel = logic.getVisualisationPanel();
        // The event goes straight to the listener, so no real mouse is needed.
        onEdt(() -> panel.mouseMoved(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0,
                panel.getWidth() / 2, panel.getHeight() / 2, 0, false)));
        return panel.getToolTipText();
    }

    public static BufferedImage paint(Component c) throws Exception {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        onEdt(() -> c.paint(image.getGraphics()));
        return image;
    }

    public static int countPixels(BufferedImage image, java.awt.Color color) {
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (image.getRGB(x, y) == color.getRGB())
                    n++;
        return n;
    }

    /** Reads a private field the program keeps no getter for, such as the legend's range. */
    public static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the runtime class itself, not inherited
        // ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
