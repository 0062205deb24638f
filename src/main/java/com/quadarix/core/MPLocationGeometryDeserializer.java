/*
 * Chooses the MPGeometry subclass from the GeoJSON "type" member, then hands the same JSON back to
 * Gson's context to fill that class.
 */
package com.quadarix.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a location's GeoJSON geometry into the MPGeometry subclass named by its "type".
 */
class MPLocationGeometryDeserializer implements JsonDeserializer<MPGeometry> {

    @Override
    public MPGeometry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        // A missing type becomes an empty string, so it reaches the default branch and throws
        // instead of returning null.
        String type = object.has("type") ? object.get("type").getAsString() : "";
        switch (type) {
            // Matching is case-sensitive, so only these exact spellings are accepted.
            case "Point":
                return context.deserialize(json, MPPoint.class);
            case "Polygon":
                return context.deserialize(json, MPPolygonGeometry.class);
            case "MultiPolygon":
                return context.deserialize(json, MPMultiPolygonGeometry.class);
            default:
                // Any other type, such as LineString, throws this exception out of the Gson call
                // that is parsing.
                throw new JsonParseException("Unsupported geometry type: " + type);
        }
    }
}
