/*
 * Wraps a byte-array input stream as a StreamSource and keeps it in a public field.
 */
package app.util;

import java.io.ByteArrayInputStream;

public final class ByteArrayStreamWrapper extends StreamSource {
    public final ByteArrayInputStream stream;

    public ByteArrayStreamWrapper(ByteArrayInputStream stream) {
        this.stream = stream;
    }
}
