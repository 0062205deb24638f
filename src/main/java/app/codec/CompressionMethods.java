/*
 * Looks up a numeric code among the values returned by t_2.c(3). Each value is mapped to a code (1
 * to 0, 2 to 8, 3 to 99) and the first value whose code equals the input is returned, so an input
 * of 8 yields 2.
 */
package app.codec;

import androidx.datastore.preferences.protobuf.t_2;

public final class CompressionMethods {
    public static int fromCode(int code) {
        try {
            for (int method : t_2.c(3)) {
                int methodCode;
                if (method == 1) {
                    methodCode = 0;
                } else if (method == 2) {
                    methodCode = 8;
                } else if (method == 3) {
                    methodCode = 99;
                } else {
                    throw null;
                }
                if (methodCode == code) {
                    return method;
                }
            }
            // No value matched the code, so the lookup fails with UNKNOWN_COMPRESSION_METHOD as
            // the reason.
            throw new wz.a_2("Unknown compression method", wz.a_2.a_3.UNKNOWN_COMPRESSION_METHOD);
        } catch (Throwable thrown) {
            // Every throwable, including the one above, is rethrown unchanged, so the method needs
            // no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
