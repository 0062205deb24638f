/*
 * Holds one shared zero-length int array that callers can reuse.
 */
package app.geofencing;

public final class EmptyArrays {
    public static final int[] emptyInts = new int[0];
}
