/*
 * A Gson model for one entry with a distance, a name and a location list. Every field has a
 * default, so absent keys read as 0.0, "" or an empty list.
 */
package com.quadarix.mapbox.services.distancematrix

import com.google.gson.annotations.SerializedName

internal data class Sources (
    @SerializedName("distance")
    var distance: Double = 0.0,

    @SerializedName("name")
    var name: String = "",

    @SerializedName("location")
    var location : ArrayList<Double> = arrayListOf()
)
