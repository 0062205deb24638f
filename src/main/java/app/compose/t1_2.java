/*
 * Appends the text that v1.v_2.i returns for the packed value, followed by the suffix, to the
 * builder.
 */
package app.compose;

public final class t1_2 {
    public static void a(long value, String suffix, StringBuilder builder) {
        builder.append((Object) v1.v_2.i(value));
        builder.append(suffix);
    }
}
