/*
 * Gson model that pairs a node index with the restriction names that apply to it.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class NodeRestrictions {
    @SerializedName("index")
    public int index;

    @SerializedName("restrictions")
    public List<String> restrictions;

    public NodeRestrictions() {}
}
