/*
 * Holds a directions response's status, routes and error message; the fields have no setters and
 * are filled by the nested deserializer, which Gson uses only when registered for MPRouteResult.
 */
package com.quadarix.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The directions response: {"status":"OK","routes":[…],"errorMessage":…}.
 */
public class MPRouteResult {

    String status;
    List<MPRoute> routes;
    String errorMessage;

    public String getStatus() {
        return status;
    }

    public List<MPRoute> getRoutes() {
        return routes;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public static class MPRouteResultDeserializer implements JsonDeserializer<MPRouteResult> {

        @Override
        public MPRouteResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Anything but a JSON object yields null instead of an exception, so callers must
            // check the result for null.
            if (json == null || !json.isJsonObject()) {
                return null;
            }
            JsonObject o = json.getAsJsonObject();
            MPRouteResult result = new MPRouteResult();
            JsonElement status = o.get("status");
            // A missing or null status becomes "", so getStatus never returns null for a result
            // built here.
            result.status = status == null || status.isJsonNull() ? "" : status.getAsString();
            JsonElement message = o.get("errorMessage");
            result.errorMessage = message == null || message.isJsonNull() ? null : message.getAsString();
            // Goes through the context so that adapters registered for MPRoute apply; a missing
            // routes key deserializes to null and is replaced by an empty list.
            List<MPRoute> routes = context.deserialize(o.get("routes"), new TypeToken<List<MPRoute>>() {}.getType());
            result.routes = routes != null ? routes : new ArrayList<>();
            return result;
        }
    }
}
