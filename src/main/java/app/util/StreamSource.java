package app.util;

/** The base of stream wrappers such as ByteArrayStreamWrapper. */
public abstract class StreamSource {
}
