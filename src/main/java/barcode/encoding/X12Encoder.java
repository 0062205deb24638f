/*
 * Encodes characters from a set in which each accepted character becomes exactly one value, and
 * sends the values to the triplet encoder three at a time. After each triplet, encode asks the
 * mode selector whether mode 3 still suits the next position and stops when it does not.
 * handleEndOfData then returns unwritten values by rewinding position and may append codeword 254.
 */
package barcode.encoding;

import selection.ModeSelector;
import triplets.TripletEncoder;

public final class X12Encoder extends TripletEncoder {
    @Override
    public final int getEncodingMode() {
        return 3;
    }

    @Override
    public final int encodeChar(char c, StringBuilder sb) {
        // Carriage return is 0, '*' is 1, '>' is 2, space is 3, '0'..'9' are 4..13 and 'A'..'Z'
        // are 14..39 (65 - 51).
        if (c != '\r') {
            if (c != ' ') {
                if (c != '*') {
                    if (c != '>') {
                        if (c >= '0' && c <= '9') {
                            sb.append((char) (c - ','));
                            return 1;
                        } else if (c < 'A' || c > 'Z') {
                            ModeSelector.illegalCharacter(c);
                            throw null;
                        } else {
                            sb.append((char) (c - '3'));
                            return 1;
                        }
                    } else {
                        sb.append((char) 2);
                        return 1;
                    }
                } else {
                    sb.append((char) 1);
                    return 1;
                }
            } else {
                sb.append((char) 3);
                return 1;
            }
        } else {
            sb.append((char) 0);
            return 1;
        }
    }

    @Override
    public final void encode(EncoderContext encoderContext) {
        StringBuilder sb = new StringBuilder();
        while (encoderContext.hasMoreChars()) {
            char currentChar = encoderContext.currentChar();
            encoderContext.position++;
            encodeChar(currentChar, sb);
            // Because each character gives one value, a triplet is ready after every third
            // character.
            if (sb.length() % 3 != 0) {
                continue;
            } else {
                writeNextTriplet(encoderContext, sb);
                // The mode is checked again only after a triplet has been written.
                if (ModeSelector.nextMode(encoderContext.message, encoderContext.position, 3) != 3) {
                    encoderContext.lastEncodingStart = 0;
                    break;
                }
            }
        }
        handleEndOfData(encoderContext, sb);
    }

    @Override
    public final void handleEndOfData(EncoderContext encoderContext, StringBuilder sb) {
        StringBuilder sb2 = encoderContext.codewords;
        encoderContext.updateEncodation(sb2.length());
        int length = encoderContext.encodationState.dataCapacity - sb2.length();
        int length2 = sb.length();
        // Each pending value came from one character, so moving position back by their count
        // leaves those characters for the next mode.
        encoderContext.position -= length2;
        // Codeword 254 is skipped only when the remaining characters equal the free capacity and
        // both are at most 1. With capacity 10, 9 codewords and 1 character left, it is skipped;
        // with 8 codewords, it is appended.
        if ((encoderContext.message.length() - encoderContext.trailingCount) - encoderContext.position > 1 || length > 1 || encoderContext.message.length() - encoderContext.trailingCount != encoderContext.position + length) {
            encoderContext.appendCodeword((char) 254);
        }
        if (encoderContext.lastEncodingStart < 0) {
            encoderContext.lastEncodingStart = 0;
        }
    }
}
