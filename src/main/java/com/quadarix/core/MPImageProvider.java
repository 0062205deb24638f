/*
 * Loads images asynchronously by URL, one at a time or in batches, and reports results through
 * listener callbacks. A single-image request is wrapped as a one-element batch, and notifySingle
 * unpacks its result again. Each batch creates one CachedImageLoader per distinct URL. A task on a
 * lazily built thread pool then registers a callback on every loader; each callback records an
 * MPImageBatchItem and bumps a shared counter, and the listener fires when the counter reaches the
 * loader count. terminate shuts the pool down and flags the provider so the next load rebuilds it.
 */
package com.quadarix.core;

import android.graphics.Bitmap;

import com.quadarix.core.errors.MIError;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/***
 * Utility class enabling async image loading/batch loading
 */
public class MPImageProvider implements MPImageProviderInterface {

    private final static String    TAG        = "MPImageProvider";
    /**
     * Built by resetState on the first load after construction or after terminate.
     */
    private              ThreadPoolExecutor executor;
    /**
     * Starts true so that no pool exists until the first load; queued batch tasks also read it so
     * they stop after terminate.
     */
    private boolean terminated = true;

    private void resetState() {
        final LinkedBlockingDeque<Runnable> blockingDeque = new LinkedBlockingDeque<>();
        // Core size 0 with a 10 ms keep-alive lets idle threads exit quickly, so an unused
        // provider holds no threads; the queue is unbounded.
        executor = new ThreadPoolExecutor(0, //core pool size
            Math.max(2, Runtime.getRuntime().availableProcessors()), //maximum pool size
            10, //keep alive
            TimeUnit.MILLISECONDS, //time unit
            blockingDeque);
        terminated = false;
    }

    @Override
    public void clearCache() {
        //No-op
    }

    /**
     * Asynchronously retrieve an image from url.
     *
     * @param imageUrl Url of the image.
     * @param listener Callback fired when an image has been loaded or there is an error.
     */
    @Override
    public void loadImageAsync(String imageUrl, OnSingleImageLoadedListener listener) {
        // Null, empty and whitespace-only URLs fail with error code 4000 instead of reaching the
        // loaders.
        if (imageUrl != null && !imageUrl.isEmpty() && imageUrl.trim().length() != 0) {
            loadImagesAsync(Collections.singletonList(imageUrl),
                    (result, error) -> notifySingle(imageUrl, listener, result, error));
            return;
        }
        listener.onResult(null, new MIError(4000, "loadImageAsync - Empty or null imageUrl"));
    }

    /**
     * Asynchronously retrieve a batch of images from urls.
     *
     * @param imageUrlList Urls of the images.
     * @param listener     Callback fired when an image has been loaded or there is an error.
     */
    @Override
    public void loadImagesAsync(List<String> imageUrlList, OnMultipleImagesLoadedListener listener) {
        // An empty list fails at once with code 4000 and no task is queued.
        if (imageUrlList.isEmpty()) {
            listener.onResult(null, new MIError(4000, "loadImagesAsync - Empty imageUrlList"));
            return;
        }

        final HashMap<String, RemoteDataCache> loaders = new HashMap<>(imageUrlList.size());
        final HashMap<String, MPImageBatchItem> results = new HashMap<>(imageUrlList.size());

        MPDebugLog.LogI(TAG, "Expect " + imageUrlList.size() + " images/errors from DataLoader<Bitmap>");

        for (final String imageUrl : imageUrlList) {
            final CachedImageLoader loader = new CachedImageLoader(
                    new WeakReference<>(QuadaRix.getApplicationContext2()),
                    imageUrl,
                    QuadaRix.getAPIKey());
            // Keyed by URL, so duplicate URLs share one loader and one result entry; for example,
            // [a, b, a] gives two loaders and a loadersCount of 2.
            loaders.put(imageUrl, loader);
        }
        // results is still empty here, so this equals the number of distinct URLs and serves as
        // the completion threshold in onBatchItemLoaded.
        final int loadersCount = loaders.size() + results.size();

        Runnable runnable = () -> dispatchBatch(results, loaders, loadersCount, listener);

        // Rebuilds the pool on first use and after terminate.
        if (terminated) {
            resetState();
        }
        if (executor != null) {
            try {
                executor.execute(runnable);
            } catch (final RejectedExecutionException ignored) {
            }
        }
    }

    @Override
    public void terminate () {
        if (executor != null) {
            // shutdownNow discards queued batch tasks and interrupts running ones; the flag then
            // forces a fresh pool on the next load.
            executor.shutdownNow();
        }
        terminated = true;
    }

    /**
     * Registers the batch result callback on every loader
     */
    private void dispatchBatch(HashMap<String, MPImageBatchItem> results,
                               HashMap<String, RemoteDataCache> loaders,
                               int loaderSize,
                               OnMultipleImagesLoadedListener listener) {
        // terminate may run between submission and execution; in that case the batch is abandoned
        // without calling the listener.
        if (terminated) {
            return;
        }
        /*
         * Thread safe counter for tracking completion
         */
        final AtomicInteger counter = new AtomicInteger(results.size());

        /*
         * Register listener
         */
        for (Map.Entry<String, RemoteDataCache> entry : loaders.entrySet()) {
            // Each loader calls back with its bitmap or error; the cast narrows the loader's
            // result to a Bitmap.
            entry.getValue().deliverTo((result, error) -> onBatchItemLoaded(results, entry, counter, loaderSize, listener, (android.graphics.Bitmap) result, error));
        }

        // In case we provide an empty list
        if (loaders.isEmpty()) {
            listener.onResult(results, null);
        }
    }

    /**
     * On single batch item result callback
     */
    private static void onBatchItemLoaded(HashMap<String, MPImageBatchItem> results,
                                          Map.Entry<String, RemoteDataCache> entry,
                                          AtomicInteger counter,
                                          int loaderSize,
                                          OnMultipleImagesLoadedListener listener,
                                          Bitmap bitmap, MIError error) {
        if (error != null) {
            MPDebugLog.LogE(TAG, "Got error from DataLoader<Bitmap>");
        } else if (bitmap != null) {
            MPDebugLog.LogI(TAG, "Got image from DataLoader<Bitmap>");
        }

        final MPImageBatchItem batchItem;
        // Success condition
        if (bitmap != null && error == null) {
            // A bitmap with no error counts as success with code 200; otherwise the item gets the
            // error's code, or 20 when no error object came, together with whatever bitmap
            // arrived.
            batchItem = new MPImageBatchItem(bitmap, 200);
        } else { // Failure
            int errorCode = error != null ? error.code : 20;
            batchItem = new MPImageBatchItem(bitmap, errorCode);
        }

        results.put(entry.getKey(), batchItem);
        // With two loaders, the first callback yields 1, below the threshold, and the second
        // yields 2, which fires the listener with all results; the batch-level error passed is
        // null, and per-item outcomes travel in the codes.
        int valuePlusOne = counter.incrementAndGet();

        // All the element have completed
        if (valuePlusOne >= loaderSize) {
            listener.onResult(results, null);
        }
    }

    private static void notifySingleListener(String imageUrl, OnSingleImageLoadedListener listener, HashMap<String, MPImageBatchItem> result, MIError error) {
        // Returns this URL's bitmap when the batch holds one; a missing entry or a null bitmap
        // reports null together with the batch-level error.
        if (result != null) {
            MPImageBatchItem batchItem = result.get(imageUrl);
            if (batchItem != null) {
                final Bitmap bitmap = batchItem.getBitmap();
                if (bitmap != null) {
                    listener.onResult(bitmap, error);
                    return;
                }
            }
        }
        listener.onResult(null, error);
    }

    public static void notifySingle(String imageUrl, OnSingleImageLoadedListener listener, HashMap<String, MPImageBatchItem> result, MIError error) {
        // Public bridge to notifySingleListener
        notifySingleListener(imageUrl, listener, result, error);
    }
}
