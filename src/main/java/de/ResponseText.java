package de;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Normalises JSON text from and to the SDK's servers: a payload that arrives double-encoded (a
 * JSON string holding the JSON text) is unwrapped once; any other text is returned as it is.
 */
public final class ResponseText {

    private ResponseText() {
    }

    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        if (trimmed.length() >= 2 && trimmed.charAt(0) == '"' && trimmed.charAt(trimmed.length() - 1) == '"') {
            try {
                JsonElement element = JsonParser.parseString(trimmed);
                if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
                    return element.getAsString();
                }
            } catch (RuntimeException ignored) {
                // not a JSON string literal: keep the text
            }
        }
        return text;
    }
}
