package util;

/**
 * Joins path parts with a separator, skipping empty parts: join("/", "logs", "abc") gives
 * "logs/abc".
 */
public final class PathUtils {

    private PathUtils() {
    }

    public static String join(String separator, CharSequence... parts) {
        StringBuilder sb = new StringBuilder();
        for (CharSequence part : parts) {
            if (part == null || part.length() == 0) {
                continue;
            }
            if (sb.length() > 0 && separator != null) {
                sb.append(separator);
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /** The same as join. */
    public static String combine(String separator, CharSequence... parts) {
        return join(separator, parts);
    }
}
