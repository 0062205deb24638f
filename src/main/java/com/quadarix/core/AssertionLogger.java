package com.quadarix.core;

public final class AssertionLogger {

    /**
     * Appends the assertion message and logs the result as a warning under the given tag.
     */
    public static void logAssertion(AssertionError e, StringBuilder assertion_msg_pieces, String log_check) {
        // The message is appended to the caller's builder, which keeps it afterwards.
        assertion_msg_pieces.append(e.getMessage());
        MPDebugLog.LogW(log_check, assertion_msg_pieces.toString());
    }
}
