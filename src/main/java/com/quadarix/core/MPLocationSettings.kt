package com.quadarix.core

import com.google.gson.annotations.SerializedName

/**
 * MPLocationSettings class
 */
data class MPLocationSettings(
        /**
         * True if Location is selectable
         */
        @SerializedName("selectable")
        var selectable: Boolean?
)
