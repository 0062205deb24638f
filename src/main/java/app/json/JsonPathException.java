/*
 * Checked exception built from either a message or an underlying cause.
 */
package app.json;

public class JsonPathException extends Exception {
    public JsonPathException(String message) {
        super(message);
    }

    public JsonPathException(Throwable cause) {
        super(cause);
    }
}
