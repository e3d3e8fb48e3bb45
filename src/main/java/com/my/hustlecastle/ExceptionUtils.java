/*
 * Turns an exception into a text that can always be logged.
 */
package com.my.hustlecastle;

public class ExceptionUtils {

    /**
     * Never null, because Log.e refuses a null message: the class name stands in for a missing one.
     */
    public static String getMessage(Exception exc) {
        // A NullPointerException with no message yields java.lang.NullPointerException.
        return exc.getMessage() != null ? exc.getMessage() : exc.getClass().getName();
    }
}
