package com.quadarix.core.errors;

/**
 * Thrown when the SDK is used in a way it does not support (not initialised, corrupt data...).
 */
public class QuadaRixException extends RuntimeException {
    public QuadaRixException(String message) {
        super(message);
    }
}
