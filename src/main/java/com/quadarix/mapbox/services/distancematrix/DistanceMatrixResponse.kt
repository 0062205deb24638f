/*
 * Holds a Mapbox matrix answer, parsed by the nested Gson deserializer, and converts it to the
 * SDK's response. Each distance cell becomes one element, paired with the duration at the same row
 * and column.
 */
package com.quadarix.mapbox.services.distancematrix

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.quadarix.core.MPDistanceMatrixResponse
import java.lang.reflect.Type

/**
 * The Mapbox matrix answer: its code and, per source row, the distances (m) and durations (s) to each
 * destination; nulls where no route was found.
 */
internal class DistanceMatrixResponse(
    val code: String,
    val distances: List<List<Double?>>,
    val durations: List<List<Double?>>,
) {
    fun toMPDistanceMatrixResponse(): MPDistanceMatrixResponse {
        // Rows follow the distances matrix. A cell with no distance, or no duration at the same
        // index, becomes "ZERO_RESULTS". Otherwise it is "OK" with both values cut to whole
        // numbers, e.g. 1234.7 m and 95.2 s give 1234 and 95.
        val rows = distances.mapIndexed { i, row ->
            MPDistanceMatrixResponse.Row(row.mapIndexed { j, distance ->
                val duration = durations.getOrNull(i)?.getOrNull(j)
                if (distance == null || duration == null) MPDistanceMatrixResponse.DistanceMatrixElement("ZERO_RESULTS", null, null)
                else MPDistanceMatrixResponse.DistanceMatrixElement("OK", distance.toInt(), duration.toInt())
            })
        }
        // Mapbox's "Ok" becomes "OK"; any other code passes through unchanged.
        return MPDistanceMatrixResponse(rows, if (code == "Ok") "OK" else code)
    }

    class DistanceMatrixResponseDeserializer : JsonDeserializer<DistanceMatrixResponse> {
        override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): DistanceMatrixResponse {
            val obj = json.asJsonObject
            // A missing array gives an empty matrix, and JSON null cells stay null so the
            // conversion marks them "ZERO_RESULTS".
            fun matrix(name: String) = obj.getAsJsonArray(name)?.map { row ->
                row.asJsonArray.map { if (it.isJsonNull) null else it.asDouble }
            } ?: emptyList()
            return DistanceMatrixResponse(obj.get("code")?.asString ?: "", matrix("distances"), matrix("durations"))
        }
    }
}
