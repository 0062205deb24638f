/*
 * Gson record of a typed group of resource URLs with an estimated size; the URL list is created on
 * demand, so getUrls never returns null.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class UrlResourceGroup2
{
    @SerializedName("estimatedSize")
    private long estimatedSize;
    @SerializedName("type")
    private MPUrlResourceGroupType type;
    @SerializedName("urls")
    private List<String> urls;

    public UrlResourceGroup2()
    {
    }

    public long getEstimatedSize()
    {
        return estimatedSize;
    }

    public MPUrlResourceGroupType getType()
    {
        return type;
    }

    public List<String> getUrls()
    {
        if (urls == null)
        {
            urls = new ArrayList<>(0);
        }

        return urls;
    }

    /**
     * Appends to the existing list, creating one sized to the input when none exists; a null
     * argument throws.
     */
    public void addUrls(List urls)
    {
        if (this.urls == null)
        {
            this.urls = new ArrayList<>(urls.size());
        }
        this.urls.addAll(urls);
    }
}
