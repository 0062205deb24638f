/*
 * Encodes outgoing frames and decodes incoming ones for the WebSocket connections. The (opcode,
 * payload) constructor builds a frame to send with masked set, and encode lays out the header, the
 * length, a fresh random 4-byte masking key and the XOR-masked payload. The stream constructor
 * reads one frame: opcode 2 yields an unmasked payload, opcode 8 only sets closed, and any other
 * opcode throws IOException.
 */
package net.elvilio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Random;

public final class WebSocketFrame {
    public byte[] payload;
    public final byte opcode;
    public final boolean masked;
    public boolean closed = false;

    public WebSocketFrame(byte opcode, byte[] payload) {
        this.opcode = opcode;
        this.masked = true;
        if (payload != null) {
            // The clone leaves the caller's array untouched, since encode overwrites this.payload
            // with masked bytes.
            this.payload = (byte[]) payload.clone();
        }
    }

    public WebSocketFrame(InputStream in) throws IOException {
        int shift;
        this.closed = false;
        // At end of stream read returns -1, which becomes opcode 15 and is rejected below.
        byte first = (byte) in.read();
        boolean maskBitSet = (first & 0x80) != 0;
        this.masked = maskBitSet;
        byte op = (byte) (first & 0xf);
        this.opcode = op;
        if (op == 2) {
            byte second = (byte) in.read();
            boolean hasMask = (second & 128) != 0;
            long payloadLength = second & 127;
            // 127 announces an 8-byte length, 126 a 2-byte length
            int lengthBytes = payloadLength == 127 ? 8 : payloadLength == 126 ? 2 : 0;
            if (lengthBytes > 0) {
                payloadLength = 0;
            }
            while (true) {
                shift = lengthBytes - 1;
                if (shift < 0) {
                    break;
                }
                // Length bytes arrive big-endian: a marker of 126 followed by 0x01, 0x2C gives (1
                // << 8) | 44 = 300.
                payloadLength |= ((long) (in.read() & 255)) << (shift * 8);
                lengthBytes = shift;
            }
            // An 8-byte length with its top bit set ends up negative as a long, so both bounds are
            // checked.
            if (payloadLength < 0 || payloadLength > Integer.MAX_VALUE) {
                throw new IOException("Invalid Frame: Length: " + payloadLength);
            }
            byte[] mask = null;
            if (hasMask) {
                mask = new byte[4];
                in.read(mask, 0, 4);
            }
            // A zero length gives a zero-size chunk; the loop below is skipped and payload becomes
            // an empty array.
            int chunkSize = (int) Math.min(payloadLength, 4096L);
            ByteArrayOutputStream collected = new ByteArrayOutputStream(chunkSize);
            byte[] chunk = new byte[chunkSize];
            long remaining = payloadLength;
            while (remaining > 0) {
                // read may return fewer bytes than asked for, so the loop runs until the announced
                // length has been collected.
                int read = in.read(chunk, 0, (int) Math.min(remaining, (long) chunk.length));
                if (read < 0) {
                    throw new IOException("Invalid Frame: Unexpected end of stream");
                }
                collected.write(chunk, 0, read);
                remaining -= read;
            }
            this.payload = collected.toByteArray();
            if (hasMask) {
                for (int i = 0; i < this.payload.length; i++) {
                    byte[] data = this.payload;
                    data[i] = (byte) (mask[i % 4] ^ data[i]);
                }
                return;
            }
            return;
        }
        if (op != 8) {
            throw new IOException("Invalid Frame: Opcode: " + ((int) this.opcode));
        }
        // A close frame leaves payload null.
        this.closed = true;
    }

    public final byte[] encode() {
        byte maskBit;
        byte[] maskingKey = new byte[4];
        byte[] data = this.payload;
        // Two header bytes plus the 4-byte key, plus 2 or 8 extended length bytes: a 300-byte
        // payload gives 300 + 6 + 2 = 308 bytes.
        int frameLength = data.length + 6 + (data.length > 65535 ? 8 : data.length >= 126 ? 2 : 0);
        ByteBuffer buffer = ByteBuffer.allocate(frameLength);
        boolean isMasked = this.masked;
        if (isMasked) {
            maskBit = -128;
        } else {
            maskBit = 0;
        }
        // The top bit of the first byte is set when masked is true, which holds for every frame
        // built by the outgoing constructor.
        buffer.put((byte) ((this.opcode & 0xf) | maskBit));
        Random random = new SecureRandom();
        maskingKey[0] = (byte) random.nextInt(255);
        maskingKey[1] = (byte) random.nextInt(255);
        maskingKey[2] = (byte) random.nextInt(255);
        maskingKey[3] = (byte) random.nextInt(255);
        if (this.payload.length < 0) {
            throw new IllegalArgumentException("Length cannot be negative");
        }
        if (this.payload.length > 65535) {
            // The 8-byte length form: marker byte 0xFF (127 with the top bit set), four zero
            // bytes, then the int length big-endian.
            buffer.put((byte) -1);
            buffer.put((byte) 0);
            buffer.put((byte) 0);
            buffer.put((byte) 0);
            buffer.put((byte) 0);
            buffer.put((byte) ((this.payload.length >> 24) & 255));
            buffer.put((byte) ((this.payload.length >> 16) & 255));
            buffer.put((byte) ((this.payload.length >> 8) & 255));
            buffer.put((byte) (this.payload.length & 255));
        } else if (this.payload.length >= 126) {
            // Marker 0xFE (126 with the top bit set) and a 2-byte length, so 300 is written as
            // 0x01, 0x2C.
            buffer.put((byte) -2);
            buffer.put((byte) (this.payload.length >> 8));
            buffer.put((byte) (this.payload.length & 255));
        } else {
            // Short lengths fit in 7 bits with the top bit set, so a length of 5 becomes 0x85.
            buffer.put((byte) (this.payload.length | 0xffffff80));
        }
        buffer.put(maskingKey);
        int i = 0;
        while (true) {
            byte[] bytes = this.payload;
            if (i >= bytes.length) {
                ((Buffer) buffer).flip();
                return buffer.array();
            }
            // Each byte is masked in place in this.payload and copied to the buffer.
            buffer.put(bytes[i] = (byte) (bytes[i] ^ maskingKey[i % 4]));
            i++;
        }
    }
}
