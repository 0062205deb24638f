/*
 * Base for caches that fetch JSON from a URL, keep the parsed object in memory and fall back to a
 * file on disk. load checks connectivity, then either resolves from disk or calls fetchRemote,
 * whose response handler parses 200 bodies, reads stored data on 304 and some failures, retries
 * server errors and parse failures up to five times, and finally hands one value or error to the
 * listener set by load. Subclasses supply the URL, parsing and variant handling; cancel clears
 * state and suppresses later callbacks.
 */
package com.quadarix.core;

import android.content.Context;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.quadarix.core.errors.MIError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

abstract class RemoteDataCache
{

    /**
     * Prefix for log lines and error messages.
     */
    public static final String TAG = "k";

    protected WeakReference contextRef;

    /**
     * Listener set by the latest load call; deliver sends results only to it, and reset clears it.
     */
    protected ObjectResultListener callback;
    protected String               url;
    protected String               fileTag;

    /**
     * Parsed values keyed by getCacheKey when keyed, otherwise by basePath.
     */
    protected HashMap memoryCache = new HashMap(1);

    /**
     * File length recorded when a parse fails in loadFromFile, compared after a short pause to
     * detect a file still being written.
     */
    protected long lastKnownSize;
    private   boolean cancelled;
    protected boolean    keyed           = true;
    protected int        defaultErrorCode = 11;
    protected int        expiryMinutes   = 10;
    protected String basePath;
    protected String variant;

    public abstract void deliverTo(ObjectResultListener callback);

    public abstract Object parseStream(InputStream in);

    public abstract Object parseString(String json);

    public abstract void setVariant(String tag);

    /**
     * Retry count shared by the server-error and parse-failure paths; reset after the handler
     * delivers, after the parse-retry limit is hit, or on falling back to stored data after server
     * errors.
     */
    protected int    retryCount        = 0;

    public RemoteDataCache(WeakReference contextRef, String basePath, String variant)
    {
        this.contextRef = contextRef;
        this.basePath = basePath;
        this.variant = variant;
    }

    public InputStream openStream(String path)
    {
        InputStream in = null;
        // Returns null when the file is absent, which loadFromFile treats as no stored data.
        if (AppContextInitializer.exists(path, null))
        {
            in = AppContextInitializer.openStream(path, null);
        }

        return in;
    }

    /**
     * Derives the file name from the URL; names whose last underscore-separated part is an image
     * extension go under an images subfolder of basePath.
     */
    public String getFilePath()
    {
        String fileName = FileCache.getFileName(this.url);

        boolean isImg = isImageFile(fileName);

        String path;

        if (isImg)
        {
            path = basePath + File.separator +  "images" + File.separator + fileName;
        } else
        {
            path = basePath + File.separator + fileName;
        }

        return path;
    }

    public String readFile()
    {
        if (!fileExists())
        {
            return null;
        }

        File file = AppContextInitializer.getFile(getFilePath(), null);
        return AppContextInitializer.readText(file);
    }

    public boolean fileExists()
    {
        return AppContextInitializer.exists(getFilePath(), null);
    }

    public synchronized boolean isCancelled()
    {
        return cancelled;
    }

    public Object loadFromFile()
    {
        String path = getFilePath();
        InputStream in = openStream(path);

        if (in == null)
        {
            return null;
        }

        Object obj;
        try
        {
            obj = readData(in);
            in.close();

            // A null parse result deletes the file so later loads won't reuse it; a good result is
            // also stored in memory.
            if(obj == null)
            {
                AppContextInitializer.delete(path, null);

            }else
            {
                cacheValue(obj);
            }

            return obj;
        } catch (IOException | IllegalArgumentException | JsonIOException | JsonSyntaxException jsonIOException)
        {
            try
            {
                in.close();
            } catch (IOException ignored)
            {
            }
            // The file may still be being written.
            // Wait a moment and read it again if it has grown.
            lastKnownSize = AppContextInitializer.getFile(path, null).length();

            try
            {
                Thread.sleep(10);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
                return loadFromFile();
            }

            // Re-reads only if the file grew during the 10 ms pause, one more recursive attempt
            // per growth; otherwise the file is taken as unreadable, deleted, and null is
            // returned.
            if (lastKnownSize < AppContextInitializer.getFile(path, null).length())
            {
                return loadFromFile();
            }

            AppContextInitializer.delete(path, null);

            return null;
        }
    }

    /**
     * url, basePath and variant survive; fileTag becomes null and keyed returns to true.
     */
    public void reset()
    {
        this.callback = null;
        this.fileTag = null;
        keyed = true;
        lastKnownSize = 0;
        this.cancelled = false;
        this.memoryCache.clear();
    }

    public String getCacheKey()
    {
        String key = basePath + "_" + variant;

        return key;
    }

    /**
     * The flag must be set after reset, because reset clears it.
     */
    public synchronized void cancel()
    {
        reset();
        this.cancelled = true;
    }

    private boolean isImageFile(String fileName)
    {
        // Only the text after the last underscore is checked, e.g. "map_png" counts as an image
        // while "map.png" does not.
        String[] fileNameArr = fileName.split("_");
        String imgExtension = "";
        boolean isImg = false;

        if(fileNameArr.length > 0)
        {
            imgExtension = fileNameArr[fileNameArr.length-1];
            imgExtension = imgExtension.toLowerCase(Locale.ROOT);
            switch (imgExtension)
            {
                case "jpg" :
                case "jpeg" :
                case "png" :
                case "tiff" :
                case "tif" :
                case "bmp" :
                case "gif" :
                    isImg = true;
                    break;

                default :
                    isImg = false;
                    break;
            }
        }
        return isImg;
    }

    public void fetchRemote(String url, boolean hasRemoteValue, boolean hasLocalValue)
    {
        if (isCancelled())
        {
            return;
        }

        UrlRequest.UrlRequestBuilder builder = new UrlRequest.UrlRequestBuilder(url);
        //if we have an existing value to replace, add an "If-Modified-Since" header.
        if (getCachedValue() != null && readFile() != null)
        {
            builder.setIfModifiedSince(CacheFileUtils.getLastModified(AppContextInitializer.getFile(getFilePath(), null)));
        }

        // The response is written to a cache file named from this.url under basePath, which may
        // differ from the url argument.
        String name = FileCache.toCacheName(this.url);
        builder.setCacheFileByName(name, basePath);

        // The lambda captures this call's flags so the handler knows whether any stored value
        // exists to fall back on.
        LayerEventCallback callback = (request, data, responseCode, message) ->
                handleResponse(hasRemoteValue, hasLocalValue, url, request, data, responseCode, message);
        UrlRequest urlRequest = builder.build();
        UrlClient.dispatch(urlRequest, callback);

    }

    public Object parseOrNull(String data)
    {
        // null or strings shorter than two characters yield null without parsing.
        return StringValidator.isTooShort(data) ? null : parseString(data);
    }

    private void handleResponse(boolean hasRemoteValue, boolean hasLocalValue, String fullPath, UrlRequest request, String data, int responseCode, String message)
    {
        if (!isCancelled())
        {
            try
            {
                Object returnedValue = null;
                MIError error = null;
                boolean deliver = true;
                switch (HttpStatusHelper.getStatusClass(responseCode))
                {
                    case SUCCESS:
                        // Other 2xx codes are reported as error 8000. On 200 a parsed value
                        // replaces the memory copy, but the value delivered is read back from
                        // memory, so a null or too-short body still delivers an earlier value if
                        // one exists.
                        if (responseCode == 200)
                        {
                            returnedValue = data != null ? parseOrNull(data) : null;
                            if (returnedValue != null)
                            {
                                cacheValue(returnedValue);
                            }
                            Object value = getCachedValue();
                            if (value == null)
                            {
                                // Error 20 accompanies a null value when neither the response nor
                                // memory held data.
                                error = new MIError(
                                        20,
                                        TAG + " successfully loaded and parsed request, but no data is available");
                            }
                            returnedValue = value;

                        } else
                        {
                            error = new MIError(8000, responseCode);
                        }
                        break;
                    case CLIENT_ERROR:
                        // 403 always fails with error 100; other client errors fall back to stored
                        // data when this call reported any.
                        if (responseCode == 403)
                        {
                            error = new MIError(100, responseCode);
                        } else
                        {
                            if (hasRemoteValue || hasLocalValue)
                            {
                                resolveData(url, hasRemoteValue, hasLocalValue);
                                return; // exit
                            }
                            error = new MIError(8002, responseCode);
                        }
                        break;
                    case SERVER_ERROR:
                        // Each retry sleeps 500 ms on the current thread and issues a new request,
                        // and this handler then delivers nothing, leaving that to the retried
                        // request. After five retries the stored copy is used if a disk file
                        // existed, else error 8001.
                        if (retryCount < 5)
                        {
                            MPDebugLog.LogE(TAG, "Received error: " + responseCode + "\t\t retrying...");
                            try
                            {
                                Thread.sleep(500);
                            } catch (InterruptedException e1)
                            {
                                e1.printStackTrace();
                            }
                            fetchRemote(fullPath, hasRemoteValue, hasLocalValue);
                            retryCount++;
                            deliver = false;
                        } else
                        {
                            if (hasLocalValue)
                            {
                                MPDebugLog.LogE(TAG, "Received error: " + responseCode + "\t\t fallback to cached data.");
                                retryCount = 0;
                                resolveData(url, hasRemoteValue, hasLocalValue);
                                return; // exit
                            } else
                            {
                                MPDebugLog.LogE(TAG, "Received error: " + responseCode + "\t\t And no cached data found!");
                                error = new MIError(8001, responseCode);
                            }
                        }
                        break;
                    case REDIRECTION:
                        // 304 means the stored copy is current, so it is read from memory or disk
                        // instead.
                        if (responseCode == 304)
                        {
                            // cache is valid,
                            resolveData(url, hasRemoteValue, hasLocalValue);
                            return; // exit
                        } else
                        {
                            error = new MIError(8000, responseCode);

                        }
                        break;
                    default:
                        error = new MIError(8000, responseCode);
                }
                if (deliver)
                {
                    deliver(returnedValue, error);
                    retryCount = 0;
                }
            } catch (JsonIOException | JsonSyntaxException e)
            {
                // Parsing failed; download again.
                e.printStackTrace();
                // Parse failures re-download up to five times with both fallback flags cleared,
                // then deliver the subclass's default error code.
                if (retryCount < 5)
                {
                    retryCount++;
                    fetchRemote(fullPath, false, false);
                } else
                {
                    retryCount = 0;
                    deliver(null, new MIError(defaultErrorCode));
                }
            }
        }
    }

    /**
     * Uses the memory copy unless it is missing or a LocationCollection, in which case the disk
     * file is read and cached. When the requested path differs from this.url and this.url contains
     * appUserRoleIds, a fresh fetch of this.url starts instead; otherwise the value, or the
     * default error if none was found, is delivered.
     */
    public void resolveData(String fullPath, boolean hasRemoteValue, boolean hasLocalValue)
    {
        if (isCancelled())
        {
            return;
        }

        Object val = getCachedValue();

        if (val == null || val instanceof LocationCollection)
        {
            val = loadFromFile();
            if (val != null)
            {
                cacheValue(val);
            }
        }

        if (!fullPath.equals(url) && url.contains("appUserRoleIds"))
        {
            fetchRemote(url, hasRemoteValue, hasLocalValue);
        } else
        {
            MIError error = null;
            if (val == null)
            {
                error = new MIError(defaultErrorCode);
            }

            deliver(val, error);
        }
    }

    public void cacheValue(Object val)
    {
        // With keyed set, the key is basePath_variant, so each variant has its own slot; unkeyed
        // caches share one slot per basePath.
        String key = keyed ? getCacheKey() : basePath;
        memoryCache.put(key, val);
    }

    public Object getCachedValue()
    {
        String key = keyed ? getCacheKey() : basePath;

        return memoryCache.get(key);
    }

    public Object readData(InputStream in) throws IOException
    {
        if (in == null)
        {
            return null;
        }

        Object obj = parseStream(in);
        in.close();

        return obj;
    }

    public void load(final String fullPath, final ObjectResultListener callback)
    {
        if (isCancelled())
            return;

        this.callback = callback;

        // hasLocalValue means a disk file exists and hasRemoteValue means a memory copy exists.
        boolean hasLocalValue = fileExists();
        boolean hasRemoteValue = getCachedValue() != null;

        Context ctx = null;
        if (contextRef != null)
        {
            ctx = (Context)this.contextRef.get();
        }
        // Without a context reference or connection, a disk file is resolved at once; with no
        // file, the listener gets the default error immediately. Online, a request is always
        // issued.
        if (contextRef == null || !NetworkUtils.isOnline(ctx))
        {
            if (hasLocalValue)
            {
                resolveData(fullPath, hasRemoteValue, true);
                return;
            }
            MPDebugLog.LogE(TAG, "No offline data available and no connection");
            deliver(null, new MIError(defaultErrorCode));
            return;
        }
        fetchRemote(fullPath, hasRemoteValue, hasLocalValue);
    }

    public void deliver(Object value, MIError error)
    {
        // Results are dropped silently after cancel, or before any load has set a listener.
        if (!isCancelled() && this.callback != null)
        {
            callback.onObjectResult(value, error);
        }
    }

    public void clearMemory()
    {
        if (this.memoryCache != null)
        {
            this.memoryCache.clear();
        }
    }
}
