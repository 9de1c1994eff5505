/*
 * Checked exception carrying a description of a failed maths operation.
 */
package maths;

public class MathException extends Exception {

    public MathException (String desc) {
        super(desc);
    }
    
}
