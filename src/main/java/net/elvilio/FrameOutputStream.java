/*
 * Buffers bytes written by the caller and, on each flush, sends everything written since the last
 * flush as one binary frame (opcode 2) over the socket of the connection it was built with. Each
 * constructor sets one of the two connection fields and leaves the other null. flush writes and
 * flushes through the plain connection when it is present, otherwise through the secure one.
 */
package net.elvilio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class FrameOutputStream extends ByteArrayOutputStream {
    public final WebSocketConnection connection;
    public final SecureWebSocketConnection fallbackConnection;

    public FrameOutputStream(WebSocketConnection connection) {
        this.connection = connection;
        this.fallbackConnection = null;
    }

    public FrameOutputStream(SecureWebSocketConnection connection) {
        this.connection = null;
        this.fallbackConnection = connection;
    }

    @Override
    public final void flush() throws IOException {
        ByteBuffer src;
        WebSocketFrame frame;
        // The copy and the reset happen under the same lock that ByteArrayOutputStream's write
        // methods take, so no bytes can land between them and be dropped.
        synchronized (this) {
            src = ByteBuffer.wrap(toByteArray());
            reset();
        }
        frame = new WebSocketFrame((byte) 2, src.array());
        // An empty buffer still sends a frame: zero payload bytes encode to 6 bytes, the two
        // header bytes plus the 4-byte key.
        byte[] arrayToWrite = frame.encode();
        WebSocketConnection webSocketConnection = this.connection;
        OutputStream outputStream = webSocketConnection != null ? webSocketConnection.socket.getOutputStream() : this.fallbackConnection != null ? this.fallbackConnection.socket.getOutputStream() : null;
        outputStream.write(arrayToWrite);
        WebSocketConnection webSocketConnection2 = this.connection;
        if (webSocketConnection2 != null) {
            webSocketConnection2.socket.getOutputStream().flush();
            return;
        }
        SecureWebSocketConnection secureConnection = this.fallbackConnection;
        if (secureConnection != null) {
            secureConnection.socket.getOutputStream().flush();
        }
    }
}
