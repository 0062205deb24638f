/*
 * Holds the state that the encoding steps share for one message: the Latin-1 message, a read
 * position, the codewords emitted so far, and the symbol spec sized for them. Steps read with
 * currentChar while hasMoreChars holds, advance position themselves, append codewords, and call
 * updateEncodation before they read capacity.
 */
package barcode.encoding;

import java.nio.charset.StandardCharsets;

public final class EncoderContext {
    public final StringBuilder codewords;
    public final String message;
    public ImageState encodingMode;
    public SymbolSpec encodationState;
    public int trailingCount;
    public int position;
    public int lastEncodingStart;
    public geometry.Dimension shapeMin;
    public geometry.Dimension shapeMax;

    public EncoderContext(String str) {
        byte[] bytes = str.getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            char c = (char) (b & 0xff);
            // getBytes writes '?' for an unmappable character, so a '?' byte whose source
            // character is not '?' marks a character outside ISO-8859-1.
            if (c == '?' && str.charAt(sb.length()) != '?') {
                throw new IllegalArgumentException("Message contains characters outside ISO-8859-1 encoding.");
            }
            sb.append(c);
        }
        this.message = sb.toString();
        this.encodingMode = ImageState.FORCE_NONE;
        this.codewords = new StringBuilder(str.length());
        this.lastEncodingStart = -1;
    }

    public final char currentChar() {
        return this.message.charAt(this.position);
    }
    public final boolean hasMoreChars() {
        // The last trailingCount characters count as no data here.
        return this.position < this.message.length() - this.trailingCount;
    }
    public final void updateEncodation(int i) {
        SymbolSpec current = this.encodationState;
        // The spec is looked up again only when none exists or the count exceeds its capacity:
        // with capacity 8, a count of 8 keeps the spec and a count of 9 looks it up again.
        if (current == null || i > current.dataCapacity) {
            this.encodationState = SymbolSpec.lookup(i, this.encodingMode, this.shapeMin, this.shapeMax);
        }
    }
    public final void appendCodeword(char c) {
        this.codewords.append(c);
    }
}
