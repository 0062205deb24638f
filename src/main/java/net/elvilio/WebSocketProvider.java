/*
 * Serves the "ws" scheme by building a WebSocketConnection and wiring its fields. These are a
 * FrameOutputStream bound to the connection, a fresh PipedInputStream for incoming data, the URI
 * string, host and port, a logger configured with the resource name, and a timeout of 30.
 * validateUri accepts every URI.
 */
package net.elvilio;

import java.io.PipedInputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.SocketFactory;

import logging.ModuleLogger;
import logging.ModuleLoggerFactory;

import protocol.Handshake;

import spi.ProviderSpi;

import transport.Connection;

public final class WebSocketProvider implements ProviderSpi {
    @Override
    public final Set<String> supportedSchemes() {
        List<String> schemes = Arrays.asList(new String[]{"ws"});
        // Callers get a read-only set; adding to it throws UnsupportedOperationException.
        return Collections.unmodifiableSet(new HashSet<>(schemes));
    }

    @Override
    public final void validateUri(URI uri) {
    }

    @Override
    public final Connection createConnection(URI uri, Handshake handshake, String resourceName) {
        String host = uri.getHost();
        int port = uri.getPort();
        if (port == -1) {
            port = 80;
        }
        SocketFactory factory = SocketFactory.getDefault();
        String uriString = uri.toString();
        WebSocketConnection connection = new WebSocketConnection(factory, host, port, resourceName);
        ModuleLogger logger = connection.logger = ModuleLoggerFactory.create("v00.f");
        connection.outputStream = new FrameOutputStream(connection);
        connection.uri = uriString;
        connection.host = host;
        connection.port = port;
        connection.pipeIn = new PipedInputStream();
        logger.configure(resourceName);
        connection.timeout = 30;
        return connection;
    }
}
