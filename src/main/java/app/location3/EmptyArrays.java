/*
 * Holds one shared zero-length int array that callers can reuse instead of allocating new empty
 * arrays.
 */
package app.location3;

public final class EmptyArrays {
    public static final int[] EMPTY_INT_ARRAY = new int[0];
}
