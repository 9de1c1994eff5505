/*
 * Runs one PointField computation off the caller's thread and reports the outcome to
 * ApplicationLogic. It first posts a status line naming the engine and the number of points, then
 * computes. It stays silent if a newer field has replaced its own. If the result is not "ok" it
 * shows the message as an error; otherwise it determines the extremes and hands the elapsed
 * milliseconds to computeSucceeded.
 */
package logic;

import java.util.ResourceBundle;

import mechanics.DeplanationEngine;
import mechanics.PointField;

public class ComputationThread extends Thread {

    private ApplicationLogic logic;
    // Taken when the thread is made, so a later recompute that replaces the engine's current field
    // does not change what this thread computes.
    private final PointField pointField = DeplanationEngine.getCurrentPointField();
    
    public ComputationThread(ApplicationLogic logic) {
        this.logic = logic;
    }
    
    @Override
    public void run() {
        
        long timeStart = System.currentTimeMillis();
        
        // Only the Cramer and Gauss engine codes add an engine name; any other value leaves the
        // name out of the status.
        String statusString = ResourceBundle.getBundle("gui/guiLabels").
                getString("STATUS_COUNTING_START");
                if (Settings.getComputeEngine() == Settings.ENGINE_CRAMER)
                    statusString += ResourceBundle.getBundle("gui/guiLabels").
                    getString("CRAMER_ENGINE_NAME") + ". ";
                else if (Settings.getComputeEngine() == Settings.ENGINE_GAUSS)
                    statusString += ResourceBundle.getBundle("gui/guiLabels").
                    getString("GAUSS_ENGINE_NAME") + ". ";
        statusString += ResourceBundle.getBundle("gui/guiLabels").
                getString("STATUS_COUNTING_END") +
                pointField.getNumberOfComputedPoints() + " ";
        logic.setStatusString(statusString);
        
        
        // compute returns "ok" on success; any other string is treated as error text and shown to
        // the user as is.
        String msg = pointField.compute();
        // A newer recompute has replaced the field meanwhile; its own thread reports instead.
        if (pointField != DeplanationEngine.getCurrentPointField())
            return;
        if (msg.compareTo("ok") != 0) {
            logic.setStatusString(ResourceBundle.getBundle("gui/guiLabels").getString("ERROR") + msg);
            logic.showErrorDialog(msg);
            return;
        }
        
        // Extremes are determined only for a computed field, but computeSucceeded is called either
        // way.
        if (pointField.isComputed())
            DeplanationEngine.determineExtremi();
        
        // The time counts from before the status text was built, so it includes that work as well
        // as the computation.
        long time = System.currentTimeMillis() - timeStart;
        logic.computeSucceeded(time);
    }
    
}
