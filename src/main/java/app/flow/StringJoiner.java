/*
 * Builds the prefix, then the decimal value, then the suffix; for 5, "a" and "b" it returns "a5b".
 */
package app.flow;

public final class StringJoiner {
    public static String concatIntAndStrings(int value, String prefix, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
