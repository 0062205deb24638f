/*
 * Gson record of an integer index and a map of string labels.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

class LabelIndex
{
    @SerializedName("index")
    int index;
    @SerializedName("labels")
    HashMap<String, String> labels;

    public LabelIndex()
    {
    }
}
