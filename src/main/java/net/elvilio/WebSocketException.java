/*
 * A checked exception type with no fields or constructors of its own.
 */
package net.elvilio;

public final class WebSocketException extends Exception {
}
