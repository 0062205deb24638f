/*
 * Categories of HTTP status responses, with a separate UNKNOWN value.
 */
package com.quadarix.core;

enum HttpStatusClass {
    INFORMATION,
    SUCCESS,
    REDIRECTION,
    CLIENT_ERROR,
    SERVER_ERROR,
    UNKNOWN
}
