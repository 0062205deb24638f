package com.quadarix.core.errors;

/**
 * An SDK error: a numeric code, an optional message and, for network errors, the HTTP status.
 */
public class MIError {
    public int code;
    public String message;
    public int status;
    /** The errors this one collects (code 1000 wraps the failures of one data load), or null. */
    public java.util.List<MIError> innerErrors;

    public MIError(int code) {
        this(code, null, 0);
    }

    public MIError(int code, String message) {
        this(code, message, 0);
    }

    public MIError(int code, int status) {
        this(code, null, status);
    }

    public MIError(int code, String message, int status) {
        this.code = code;
        this.message = message;
        this.status = status;
    }

    public MIError(MIErrorEnum error) {
        this(error.code, error.message, 0);
    }

    public MIError(MIErrorEnum error, String message) {
        this(error.code, message, 0);
    }

    public MIError(int code, java.util.List<MIError> innerErrors) {
        this(code, innerErrors != null && !innerErrors.isEmpty() ? innerErrors.get(0).message : null, 0);
        this.innerErrors = innerErrors;
    }

    public MIError(MIError other) {
        this(other.code, other.message, other.status);
    }

    @Override
    public String toString() {
        return "MIError{code=" + code + ", message='" + message + "', status=" + status + "}";
    }
}
