/*
 * Gson-mapped pair of display rules read from the "highlight" and "selection" keys.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

class DisplayRules {
    @SerializedName("highlight")
    MPImmutableDisplayRule highlight;

    @SerializedName("selection")
    MPImmutableDisplayRule selection;

    public DisplayRules() {
    }
}
