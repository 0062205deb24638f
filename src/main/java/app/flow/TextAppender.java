/*
 * Appends an int and a suffix to the caller's builder in place and returns its whole text; a()
 * always returns false.
 */
package app.flow;

public final class TextAppender implements h4_2 {
    public static String appendAndBuild(int value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    @Override
    public boolean a() {
        return false;
    }
}
