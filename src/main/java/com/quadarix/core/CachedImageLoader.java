/*
 * Fetches one image by URL and keeps it as a bitmap in memory and as a PNG file on disk. It uses
 * the inherited RemoteDataCache machinery for the cached value, delivery and cancellation. load
 * decides from three flags (local file, value in memory, network) whether to resolve from stored
 * data, fetch, or report an error. fetchRemote sends a conditional request, and its reply goes to
 * onImageResponse. fileName and retryCount carry state between these calls: fileName is set lazily
 * by getFilePath or replaced offline by a query-less name, and retryCount counts server-error
 * retries until a delivery resets it.
 */
package com.quadarix.core;

import android.graphics.Bitmap;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.quadarix.core.errors.MIError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import util.PathUtils;

class CachedImageLoader extends RemoteDataCache
{
    /**
     * Root folder for this image; getFilePath and getImageDirectory both build their paths from
     * it, while the parent's basePath stays null.
     */
    private final String    basePath2;
    /**
     * Name of the image file on disk, set lazily from the URL by getFilePath or, when offline,
     * replaced by a query-less name in load.
     */
    private       String    fileName;

    public CachedImageLoader(WeakReference contextRef, String imageUrl, String basePath)
    {
        // The parent gets a null base path and variant, so the URL is assigned directly instead of
        // being built from them.
        super(contextRef, null, null);
        this.url = imageUrl;
        this.basePath2 = basePath;
        this.expiryMinutes = 4001;
    }

    private String getImageDirectory()
    {
        // Directory in which the image file is looked up and into which fetchRemote asks for the
        // download to be cached.
        return PathUtils.combine(File.separator, "images", new StringBuilder().append(basePath2));
    }

    @Override
    public void deliverTo(ObjectResultListener listener)
    {
        // Starts the normal load flow for the stored URL; the result reaches the listener through
        // the callback that load records.
        load(url, listener);
    }

    @Override
    public void setVariant(String variant)
    {
    }

    /**
     * String input is not decoded and yields null; bitmaps are produced by parseStream.
     */
    @Override
    public Bitmap parseString(String data)
    {
        return null;
    }

    /**
     * Reads the stored image back. Any of the exceptions in the catch list yields null rather than
     * propagating, and once opened the stream is closed on every path.
     */
    @Override
    public Bitmap loadFromFile()
    {
        InputStream      is     = openStream(getImageFilePath());
        Bitmap           result = null;

        if (is == null)
        {
            return null;
        }

        try
        {
            result = (Bitmap) readData(is);

            // If bitmap is null, it means that it was invalid data. Delete invalid file.
            if (result == null)
            {
                AppContextInitializer.deleteFile(getFilePath(), null);
            }
        } catch (IOException | IllegalArgumentException | JsonIOException | JsonSyntaxException ex)
        {
        }
        finally
        {
            try
            {
                is.close();
            }
            catch (IOException ignored)
            {
            }
        }

        return result;
    }

    /**
     * Expects fileName to be set already, which load arranges because fileExists calls
     * getFilePath.
     */
    private String getImageFilePath()
    {
        return getImageDirectory() + File.separator + fileName;
    }

    /**
     * Chooses between reusing stored data, fetching, and failing. For example, online with a file
     * but nothing in memory still fetches, and both flags are passed along so a 304 reply can use
     * the file. Offline with a file, the data is resolved from disk.
     */
    @Override
    public void load(String url, ObjectResultListener callback)
    {
        if (isCancelled())
        {
            return;
        }

        // Recorded before any branch so that deliver and the response handler report to this
        // listener.
        this.callback = callback;
        // fileExists also sets fileName through getFilePath, which the later path helpers rely on.
        boolean hasLocalData = fileExists();
        boolean hasCachedData = getCachedValue() != null;
        boolean hasConnection = NetworkUtils.isConnected();

        // Offline without a local file? Try the file name stripped of its query parameters.
        if (!hasLocalData && CoreUtils.hasQueryParams(url) && !NetworkUtils.isConnected())
        {
            // The regex drops the first '?' and everything after it, so a name such as
            // icon.png?v=3 becomes icon.png, and the file check is repeated with that name.
            fileName = FileCache.toFileName(this.url).replaceAll("(\\?.*)", "").trim();
            hasLocalData = fileExists();
        }

        // Online?
        if (hasConnection)
        {
            // Both a local file and data in memory: no need to fetch.
            if (hasLocalData && hasCachedData)
            {
                resolveData(url, true, true);
                return;
            }

            // Any missing piece triggers a request; the flags travel with it so the response
            // handler knows what it can fall back on.
            fetchRemote(url, hasCachedData, hasLocalData);
        }
        else
        {
            // Offline but there is file to read data from?
            if (hasLocalData)
            {
                resolveData(url, hasCachedData, true);
            }
            else // Offline and no local data to show :-(.
            {
                MPDebugLog.LogE(TAG, "No offline data available and no connection");
                // The error carries defaultErrorCode from the parent, since this class does not
                // set its own.
                deliver(null, new MIError(defaultErrorCode));
            }
        }
    }

    /**
     * Builds a conditional request. When readFile returns a value, it is sent as If-Modified-Since
     * so that an unchanged image can come back as 304 and be served from stored data.
     */
    @Override
    public void fetchRemote(String url, boolean hadCachedData, boolean hasLocalData)
    {
        UrlRequest.UrlRequestBuilder builder = new UrlRequest.UrlRequestBuilder(url);

        if (readFile() != null)
        {
            builder.setIfModifiedSince(readFile());
        }

        // The download is cached in the images directory under a safe name made from the stored
        // URL, while the request itself goes to the url argument.
        builder.setCacheFileByName(FileCache.toSafeFileName(this.url), PathUtils.combine(File.separator,
                "images", new StringBuilder().append(basePath2)));

        UrlClient.dispatch(builder.build(), (ResourceCallback) (r, is, code, message) -> onImageResponse(hadCachedData, hasLocalData, url, r, is, code, message));
    }

    @Override
    public Bitmap parseStream(InputStream is)
    {
        return BitmapUtils.decodeStream(is, this.url);
    }

    @Override
    public boolean fileExists()
    {
        // Check for file in cache folder.
        String filePath = getFilePath();
        if (AppContextInitializer.isCached(filePath, null))
        {
            return true;
        }

        // Check for file in normal data folder.
        return AppContextInitializer.isCached(filePath, getImageDirectory());
    }

    @Override
    public String getFilePath()
    {
        if (fileName == null)
        {
            fileName = FileCache.toFileName(this.url);
        }
        // Example: basePath2 venue1 and fileName a.png give venue1/images/a.png with a '/'
        // separator. This is the path written after a 200 response and the one deleted when stored
        // data does not decode.
        return basePath2 + File.separator + "images" + File.separator + fileName;
    }

    /**
     * Turns an HTTP status into a delivery. 200 decodes and stores the bitmap, 304 reuses stored
     * data, 5xx retries and then falls back to the file, and other statuses become MIError codes.
     * Nothing is delivered once the loader is cancelled.
     */
    private void onImageResponse(boolean hadCachedData, boolean hasLocalData, String requestUrl, UrlRequest request, InputStream responseBody, int responseCode, String responseText)
    {
        if (isCancelled())
        {
            return;
        }

        try
        {
            MIError err               = null;
            // Cleared only when a retry is scheduled, so that the new request's response does the
            // delivering.
            boolean deliver           = true;
            Object  data              = null;
            HttpStatusClass ss = HttpStatusHelper.getStatusClass(responseCode);

            switch (ss)
            {
                case SUCCESS:
                    if (responseCode == 200)
                    {
                        if (responseBody != null)
                        {
                            data = parseStream(responseBody);
                        }

                        if (data != null && !isCancelled())
                        {
                            // The decoded bitmap is re-encoded as PNG (lossless, so the quality
                            // value has no effect), written to getFilePath and placed in memory.
                            // data is then read back from memory so that the delivered object is
                            // the cached one.
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            ((Bitmap)data).compress(Bitmap.CompressFormat.PNG, 100, baos);
                            AppContextInitializer.writeFile(getFilePath(), null, baos.toByteArray());
                            cacheValue((Bitmap)data);
                            data = getCachedValue();
                        }
                    }
                    else
                    {
                        // A 2xx status other than 200 is reported as an error rather than parsed.
                        err = new MIError(8000, responseCode);
                    }
                    break;
                case REDIRECTION:
                    if (responseCode == 304)
                    {
                        // Not modified: stored data is resolved and delivery is left to
                        // resolveData, so retryCount is not reset on this path.
                        resolveData(url, hadCachedData, hasLocalData);
                        return;
                    }
                    else
                    {
                        err = new MIError(8000, responseCode);
                    }
                    break;
                case CLIENT_ERROR:
                    if (responseCode == 403)
                    {
                        // 403 gets its own code; every other 4xx shares one code.
                        err = new MIError(100, responseCode);
                    }
                    else
                    {
                        err = new MIError(8002, responseCode);
                    }
                    break;
                case SERVER_ERROR:
                    // Each retry sleeps half a second on the thread running this callback, then
                    // sends the same request again. Once retryCount reaches 5, a further 5xx falls
                    // through to the file fallback or the error below.
                    if (retryCount < 5)
                    {
                        MPDebugLog.LogW(TAG, "Received error: " + responseCode + "\t\t retrying...");
                        try
                        {
                            Thread.sleep(500L);
                        }
                        catch (InterruptedException ex)
                        {
                            ex.printStackTrace();
                        }

                        deliver = false;
                        fetchRemote(requestUrl, hadCachedData, hasLocalData);
                        retryCount++;
                    }
                    // Fall back to the local file if there is one...
                    else if (hasLocalData)
                    {
                        MPDebugLog.LogW(TAG, "Received error: " + responseCode + "\t\t fallback to cached data.");
                        resolveData(url, hadCachedData, true);
                        return;
                    }
                    else
                    {
                        MPDebugLog.LogE(TAG, "Received error: " + responseCode + "\t\t And no cached data found!");
                        err = new MIError(8001, responseCode);
                    }
                    break;
                default:
                    err = new MIError(8000, responseCode);
                    break;
            }
            if (deliver)
            {
                deliver(data, err);
                // Resetting after delivery lets the next load start with the full number of
                // retries.
                retryCount = 0;
            }
        }
        catch (RuntimeException ex)
        {
            // The listener gets the default error when parsing throws.
            MPDebugLog.LogE(TAG, ex.getMessage());
            deliver(null, new MIError(defaultErrorCode));
        }
    }
}
