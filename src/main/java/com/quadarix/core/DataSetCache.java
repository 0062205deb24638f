/*
 * Remote cache for one data set: the URL is built from the base path, the requested data set ids
 * and the variant, and both responses and cached files are parsed into an MPDataSet through a Gson
 * type token.
 */
package com.quadarix.core;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.Collection;

class DataSetCache extends RemoteDataCache
{
    private final Collection datasetIds;

    public DataSetCache(WeakReference contextRef, String basePath, String variant, Collection datasetIds)
    {
        super(contextRef, basePath, variant);

        this.fileTag = "_dataset_";
        this.datasetIds = datasetIds;

        // Keyed caching stores the parsed value under basePath plus variant, so each variant gets
        // its own memory slot.
        this.keyed = true;
        this.expiryMinutes = 10;
        this.defaultErrorCode = 11;

        this.url = SyncUrls.datasetUrl(basePath, this.datasetIds, variant);
    }

    @Override
    public void deliverTo(final ObjectResultListener callback)
    {
        this.load(this.url, callback);
    }

    @Override
    public void setVariant(String variant)
    {
        this.variant = variant;
        // The URL has to be rebuilt here because it depends on the variant; deliverTo loads
        // whatever URL was last built.
        this.url = SyncUrls.datasetUrl(basePath, this.datasetIds, this.variant);
    }

    @Override
    public MPDataSet parseString(String jsonString)
    {
        Type dataSetType = new TypeToken<MPDataSet>()
        {
        }.getType();

        return (MPDataSet) MPJsonParser.parse(jsonString, dataSetType);
    }

    @Override
    public MPDataSet parseStream(InputStream in)
    {
        Type dataSetType = new TypeToken<MPDataSet>()
        {
        }.getType();

        MPDataSet dataSet = (MPDataSet) MPJsonParser.parse(in, dataSetType);

        return dataSet;
    }
}
