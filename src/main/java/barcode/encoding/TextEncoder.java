/*
 * Turns each character into text-mode values for the triplet encoder and returns how many values
 * it appended, so callers can track triplet alignment.
 */
package barcode.encoding;

import triplets.TripletEncoder;

public final class TextEncoder extends TripletEncoder {
    @Override
    public final int getEncodingMode() {
        return 2;
    }

    @Override
    public final int encodeChar(char c, StringBuilder sb) {
        // Space, digits and lowercase letters cost one value each: space is 3, '0'..'9' become
        // 4..13 (48 - 44), and 'a'..'z' become 14..39 (97 - 83).
        if (c == ' ') {
            sb.append((char) 3);
            return 1;
        }
        if (c >= '0' && c <= '9') {
            sb.append((char) (c - ','));
            return 1;
        }
        if (c >= 'a' && c <= 'z') {
            sb.append((char) (c - 'S'));
            return 1;
        }
        // Every other character becomes a shift value of 0, 1 or 2 plus an index within that set;
        // in shift 1, '!'..'/' give 0..14, ':'..'@' give 15..21 and '['..'_' give 22..26.
        if (c < ' ') {
            sb.append((char) 0).append(c);
            return 2;
        } else if (c >= '!' && c <= '/') {
            sb.append((char) 1).append((char) (c - '!'));
            return 2;
        } else if (c >= ':' && c <= '@') {
            sb.append((char) 1).append((char) (c - '+'));
            return 2;
        } else if (c >= '[' && c <= '_') {
            sb.append((char) 1).append((char) (c - 'E'));
            return 2;
        } else if (c == '`') {
            sb.append((char) 2).append((char) 0);
            return 2;
        } else if (c >= 'A' && c <= 'Z') {
            sb.append((char) 2).append((char) (c - '@'));
            return 2;
        } else if (c >= '{' && c <= 127) {
            sb.append((char) 2).append((char) (c - '`'));
            return 2;
        } else {
            // Characters above 127 are shifted down and prefixed
            sb.append((char) 1).append((char) 30);
            // For example, 161 gives 1 and 30, then 33 ('!') as 1 and 0, so the call returns 4.
            return 2 + encodeChar((char) (c - 128), sb);
        }
    }
}
