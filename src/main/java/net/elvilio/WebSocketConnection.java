/*
 * A plain-socket WebSocket connection whose fields WebSocketProvider fills in after construction.
 * start runs the base start, performs the upgrade handshake over the raw socket, and then starts a
 * FrameReceiver that reads frames from the socket into pipeIn, which callers read through
 * getInputStream. Writes go through the FrameOutputStream. stop sends a close frame, stops the
 * receiver and then runs the base stop.
 */
package net.elvilio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;

import javax.net.SocketFactory;

import logging.ModuleLogger;

import protocol.HandshakeException;

import transport.BaseConnection;

public final class WebSocketConnection extends BaseConnection {
    public ModuleLogger logger;
    public FrameOutputStream outputStream;
    public PipedInputStream pipeIn;
    /**
     * Null until start has completed the handshake; stop checks for this.
     */
    public FrameReceiver receiver;
    public String uri;
    public int port;
    public String host;

    @Override
    public final String getServerUri() {
        return "ws://" + this.host + ":" + this.port;
    }

    @Override
    public final OutputStream getOutputStream() {
        return this.outputStream;
    }

    @Override
    public final InputStream getInputStream() {
        return this.pipeIn;
    }

    @Override
    public final void start() throws IOException, HandshakeException {
        super.start();
        // The receiver is created only after perform returns, so the two never read the socket at
        // the same time. If the handshake throws, no receiver exists.
        new UpgradeHandshake(this.socket.getInputStream(), this.socket.getOutputStream(), this.uri, this.host, this.port).perform();
        FrameReceiver frameReceiver = new FrameReceiver(this.socket.getInputStream(), this.pipeIn);
        this.receiver = frameReceiver;
        frameReceiver.start("webSocketReceiver");
    }

    @Override
    public final void stop() throws IOException {
        WebSocketFrame close = new WebSocketFrame((byte) 8, new byte[] {(byte) 0x03, (byte) 0xE8});
        byte[] closePayload = close.encode();
        // The close frame is written straight to the socket rather than through outputStream,
        // which would wrap it as a binary frame.
        this.socket.getOutputStream().write(closePayload);
        this.socket.getOutputStream().flush();
        FrameReceiver frameReceiver = this.receiver;
        if (frameReceiver != null) {
            frameReceiver.stop();
        }
        super.stop();
    }

    public WebSocketConnection(SocketFactory socketFactory, String host, int port, String resourceName) {
        super(socketFactory, host, port, resourceName);
    }
}
