package com.quadarix.core

import com.google.gson.annotations.SerializedName

/**
 * Class containing information about the weekly opening hours for a location.
 *
 */
class MPWeeklyOpeningHours {
    /** opening hours for Monday
     *
     * @return opening hours for Monday
     */
    @SerializedName("monday")
    var monday: MPDailyOpeningHours? = null
        /**
         * The setter is private, so callers can only read each day. Gson fills the fields through
         * reflection from the JSON day names. A day missing from the JSON stays null.
         */
        private set

    /** opening hours for Tuesday
     *
     * @return opening hours for Tuesday
     */
    @SerializedName("tuesday")
    var tuesday: MPDailyOpeningHours? = null
        private set

    /** opening hours for Wednesday
     *
     * @return opening hours for Wednesday
     */
    @SerializedName("wednesday")
    var wednesday: MPDailyOpeningHours? = null
        private set

    /** opening hours for Thursday
     *
     * @return opening hours for Thursday
     */
    @SerializedName("thursday")
    var thursday: MPDailyOpeningHours? = null
        private set

    /** opening hours for Friday
     *
     * @return opening hours for Friday
     */
    @SerializedName("friday")
    var friday: MPDailyOpeningHours? = null
        private set

    /** opening hours for Saturday
     *
     * @return opening hours for Saturday
     */
    @SerializedName("saturday")
    var saturday: MPDailyOpeningHours? = null
        private set

    /** opening hours for Sunday
     *
     * @return opening hours for Sunday
     */
    @SerializedName("sunday")
    var sunday: MPDailyOpeningHours? = null
        private set

    /**
     * Lists the days Monday to Sunday in order. A day with no hours prints as "null".
     */
    override fun toString(): String {
        var s = "WeeklyOpeningHours: { "
        s += "$monday, "
        s += "$tuesday, "
        s += "$wednesday, "
        s += "$thursday, "
        s += "$friday, "
        s += "$saturday, "
        s += "$sunday "
        s += "}"

        return s
    }
}
