package com.quadarix.core

import com.google.gson.annotations.SerializedName

class MPDailyOpeningHours {
    /**
     * True if Location is closed all day
     */
    @SerializedName("closedAllDay")
    var closedAllDay: Boolean? = null
        /**
         * Setters are private, so values arrive through deserialization by field name.
         */
        private set

    /**
     * Time of opening
     */
    @SerializedName("startTime")
    var startTime: String? = null
        private set

    /**
     * Time of closing
     */
    @SerializedName("endTime")
    var endTime: String? = null
        private set

    override fun toString(): String {
        // A null closedAllDay counts as open; null times print as "null".
        return if (closedAllDay == true) {
            "Closed all day"
        } else {
            "Open from $startTime to $endTime"
        }
    }
}
