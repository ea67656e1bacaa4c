/*
 * Holds the R.string id of the error message as a constant.
 */
package app.clipboard.handlers;

public class Strings {
    public static final int error = R.string.error;
}
