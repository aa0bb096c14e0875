/*
 * Gives the current time in epoch milliseconds as a decimal string.
 */
package app.project.main.core;

public class TimeUtils {
    public static String getTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }
}
