/*
 * Keeps one shared registry of 3D models and downloads http and https models into .glb files under
 * a model3d directory. Listeners are answered with a cache key derived from the URL. load either
 * answers at once, records a local URL, or hands a remote one to enqueue. enqueue pools listeners
 * per key so that concurrent requests for one key start a single download on MPThreadManager.
 * onDownloaded records the file URI and calls the pooled listeners. reset clears the maps, deletes
 * the files of tracked keys and drops the instance.
 */
package com.quadarix.core;

import android.net.Uri;

import com.quadarix.core.errors.MIError;
import com.quadarix.core.errors.MIErrorEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import util.PathUtils;

final class ModelCache
{
    private static ModelCache    instance;
    private final  File          modelDir;
    /**
     * Cache key to ModelUrl; for a downloaded model the entry holds the local file URI, not the
     * remote URL.
     */
    private final  Map           loadedModels    = new ConcurrentHashMap();
    /**
     * Cache key to the listeners waiting for that key's download.
     */
    private final  Map           pendingCallbacks= new ConcurrentHashMap();
    /**
     * Keys whose download has started. Successful keys stay in the set and failed ones are
     * removed. The set is guarded by synchronizing on itself, which also covers the pending lists.
     */
    private final  Set           downloadingKeys = new HashSet();

    private static final String LOG_TAG = "j2";


    private ModelCache()
    {
        modelDir = AppContextInitializer.getDirectory("model3d");
    }

    /**
     * Deletes the .glb file for every tracked key; because successful keys are never removed from
     * the set, this covers the downloaded models.
     */
    private void deleteDownloadedModels()
    {
        synchronized (downloadingKeys)
        {
            for (String key : (Set<String>)downloadingKeys)
            {
                File f = new File(modelFilePath(key));
                f.delete();
            }
        }
    }

    public static synchronized ModelCache getInstance()
    {
        if (instance == null)
        {
            instance = new ModelCache();
        }
        return instance;
    }

    /**
     * Clears everything and deletes the tracked files, so the next getInstance starts from an
     * empty cache.
     */
    public static synchronized void reset()
    {
        if (instance != null)
        {
            if (instance.pendingCallbacks != null)
            {
                instance.pendingCallbacks.clear();
            }
            if (instance.loadedModels != null)
            {
                instance.loadedModels.clear();
            }
            if (instance.downloadingKeys != null)
            {
                instance.deleteDownloadedModels();
                instance.downloadingKeys.clear();
            }
        }

        instance = null;
    }

    public static String cacheKeyFor(String url)
    {
        Uri    u      = Uri.parse(url);
        String ssch   = u.getScheme();
        String uPath  = url.substring(url.indexOf("://") + 3);

        switch (ssch != null ? ssch : "")
        {
            case "https":
            case "http":
            case "asset":
                return Integer.toString(uPath.hashCode());
            case "file":
                if (uPath.contains("model3d"))
                {
                    return uPath.substring(uPath.lastIndexOf("/") + 1, uPath.lastIndexOf("."));
                }
                else
                {
                    return Integer.toString(uPath.hashCode());
                }
            default:
                return Integer.toString(url.hashCode());
        }
    }

    /**
     * Path of the .glb file for a key inside modelDir.
     */
    public String modelFilePath(String cacheKey)
    {
        return PathUtils.join("", new StringBuilder().append(modelDir), File.separator, cacheKey, ".glb");
    }

    public String fileUri(String cacheKey)
    {
        return "file:/" + modelFilePath(cacheKey);
    }

    /**
     * An already loaded key is answered at once with no error. A remote URL goes to the download
     * queue, and any other scheme is recorded under its own URL.
     */
    public void load(String url, StringResultListener callb)
    {
        ModelUrl mUrl = new ModelUrl(url);

        if (!loadedModels.containsKey(mUrl.getCacheKey()))
        {
            if (mUrl.isRemote())
            {
                enqueue(mUrl, callb);
            }
            else
            {
                loadedModels.put(mUrl.getCacheKey(), mUrl);
            }
        }
        else
        {
            callb.onStringResult(mUrl.getCacheKey(), null);
        }
    }

    /**
     * Adds the listener to the key's list. Only the first request for a key marks it as
     * downloading and posts the download, which runs outside the lock.
     */
    private void enqueue(ModelUrl mUrl, StringResultListener listener)
    {
        synchronized (downloadingKeys)
        {
            List<StringResultListener> list = (List<StringResultListener>)pendingCallbacks.get(mUrl.getCacheKey());
            if (list == null)
            {
                list = new ArrayList<>();
            }

            list.add(listener);
            pendingCallbacks.put(mUrl.getCacheKey(), list);

            // A key already downloaded is answered at once. A key that is still downloading
            // answers the listener from the pending list when its download finishes.
            if (downloadingKeys.contains(mUrl.getCacheKey()))
            {
                if (loadedModels.containsKey(mUrl.getCacheKey()))
                {
                    listener.onStringResult(mUrl.getCacheKey(), null);
                }
                return;
            }
            else
            {
                // keep track of the cacheKey that is being downloaded.
                downloadingKeys.add(mUrl.getCacheKey());
            }
        }

        MPThreadManager.post(() -> download(mUrl));
    }

    private void download(ModelUrl mUrl)
    {
        String filePath = fileUri(mUrl.getCacheKey());
        // The response is written straight to the model file with caching turned off, and the file
        // URI computed beforehand is handed to onDownloaded.
        UrlClient.dispatch(new UrlRequest.UrlRequestBuilder(mUrl.getUrl())
        .setCacheFile(new File(modelFilePath(mUrl.getCacheKey())))
        .setUseCache(false).build(), (LayerEventCallback) (r, is, code, msg) ->
        onDownloaded(filePath, mUrl, r, is, code, msg));
    }

    /**
     * On success the key maps to the local file and every pooled listener receives the key. On
     * failure the key is removed from downloadingKeys so a later load can try again, and the
     * listeners receive an UNKNOWN_ERROR. Listeners are called while the lock is held.
     */
    private void onDownloaded(String fileUri, ModelUrl mUrl, UrlRequest r, String response, int statusCode, String statusMessage)
    {
        synchronized (downloadingKeys)
        {
            if (HttpStatusHelper.isSuccess(statusCode))
            {
                ModelUrl mU = new ModelUrl(fileUri);
                loadedModels.put(mUrl.getCacheKey(), mU);
                List<StringResultListener> list = (List<StringResultListener>)pendingCallbacks.get(mUrl.getCacheKey());
                if (list != null)
                {
                    for (StringResultListener l : list)
                    {
                        l.onStringResult(mUrl.getCacheKey(), null);
                    }
                }
            }
            else
            {
                MPDebugLog.LogW(LOG_TAG, "Could not download 3D model from: " + mUrl.getUrl());
                downloadingKeys.remove(mUrl.getCacheKey());

                List<StringResultListener> list = (List<StringResultListener>)pendingCallbacks.get(mUrl.getCacheKey());
                if (list != null)
                {
                    for (StringResultListener l : list)
                    {
                        l.onStringResult(null, new MIError(MIErrorEnum.UNKNOWN_ERROR));
                    }
                }
            }
        }
        // The pooled list is dropped in both cases, so a later request starts a fresh list.
        pendingCallbacks.remove(mUrl.getCacheKey());
    }

    public final static class ModelUrl
    {
        private final String url;
        private final String cacheKey;
        private final String scheme;

        public ModelUrl(String url)
        {
            this.url = url;
            // The key and scheme are computed once at construction.
            cacheKey = cacheKeyFor(this.url);
            Uri u = Uri.parse(this.url);
            scheme = u.getScheme();
        }

        public String getCacheKey() { return cacheKey; }
        public String getUrl()      { return url; }

        /**
         * Only http and https count as remote; asset and file URLs are stored without downloading.
         */
        public boolean isRemote()
        {
            return ("https".equals(scheme) || "http".equals(scheme));
        }
    }
}
