/*
 * Caches marker icons and patch bitmaps for the map, building them from resources, drawables, raw
 * bitmaps or URLs, and hands callers a string key for later lookup. Builders run on
 * MPThreadManager worker threads and compute a key: an MD5 of the pixels, a hash of the URL and
 * sizes, or a joined string of the parameters. They then record an IconLruCacheKey in keyMap,
 * store the bitmap in the in-memory LRU cache, the DiskLruCache or both, and report the key
 * through a StringResultListener. Lookups go through keyMap first, then the matching cache, and
 * fall back to a lazily built default bitmap. One shared instance comes from getInstance();
 * reset() empties every table, closes the disk cache and drops the instance so the next call
 * starts fresh.
 */
package com.quadarix.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jakewharton.disklrucache.DiskLruCache;
import com.quadarix.core.errors.MIError;
import com.quadarix.core.errors.MIErrorEnum;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * Reached only through getInstance(), since the constructor is private.
 */
final class IconRepository
{
    static final String TAG = "i0";
    /** Disk space for cached icon bitmaps. */
    private static final long DISK_CACHE_SIZE = 20L * 1024 * 1024;
    /**
     * Null until loadDiskCache opens it on a worker thread, and set back to null by reset() after
     * a successful close; readers and writers copy it and check for null and isClosed() under
     * diskLock before use.
     */
    private DiskLruCache diskCache = null;
    /**
     * Guards opening, reading, writing and closing diskCache, so reset() cannot close the cache
     * while a read or write is using it.
     */
    private final Object diskLock = new Object();
    /**
     * Maps IconLruCacheKey to Bitmap under a budget in kilobytes measured by bitmapSizeKb; when
     * keyMap has a key but this cache returns null for it, lookups fall back to a default bitmap.
     */
    private final IconLruCache memoryCache;
    /**
     * Maps a caller's string key to its IconLruCacheKey; only get, put, containsKey and clear are
     * overridden as synchronized, so just those four calls are serialised on the map.
     */
    private final HashMap keyMap;
    private Bitmap defaultIconBitmap = null;
    private Bitmap defaultPatchBitmap = null;

    static final int errorIconResId = R.drawable.misdk_ic_error_24dp;
    static final int defaultMarkerResId = R.drawable.misdk_default_marker;
    static final int defaultPatchResId = R.drawable.misdk_default_patch;
    /**
     * Edge length in pixels of default and resource icons, converted from the height of the
     * default marker size in dp.
     */
    private final int iconSizePx = CoreUtils.dpToPx(DefaultMarkerStyles.defaultIconSize.getHeight());

    private static IconRepository instance = null;
    /**
     * Keys of queued URL and map icon fetches; a second call for a key already here gets the key
     * back at once instead of starting another fetch. Access is synchronized on the set itself.
     */
    private final HashSet pendingUrlKeys = new HashSet(100);
    /**
     * Same duplicate check for generated and drawable icons, keyed by buildKey strings.
     */
    private final HashSet pendingGeneratedKeys  = new HashSet(100);
    /**
     * Pixel size of each map icon as actually delivered, filled by buildMapIcon and read by
     * getIconSize.
     */
    private final HashMap iconSizes = new HashMap();

    private IconRepository() {
        // Calculate memory budget (use 1/8th of available memory in kilobytes), for this memory cache:
        final int cacheSize = (int)(Runtime.getRuntime().maxMemory() / 1000) / 8;
        memoryCache = new IconLruCache<>(cacheSize, IconRepository::bitmapSizeKb);
        keyMap = new HashMap<Object, Object>() {
            @Override
            public synchronized Object get(Object k) {
                return super.get(k);
            }

            @Override
            public synchronized Object put(Object k, Object v) {
                return super.put(k, v);
            }

            @Override
            public synchronized boolean containsKey(Object k) {
                return super.containsKey(k);
            }

            @Override
            public synchronized void clear() {
                super.clear();
            }
        };

        // Opening the disk cache touches the file system, so it is posted off the constructing
        // thread; until it runs, diskCache is null and disk reads and writes do nothing.
        MPThreadManager.post(this::loadDiskCache);
    }

    /**
     * Size measure for the memory cache: allocated bytes divided by 1000, truncated. A 100 by 100
     * bitmap at 4 bytes per pixel allocates 40,000 bytes and counts as 40.
     */
    public static Integer bitmapSizeKb(@NonNull Bitmap bitmap) {
        return calcSizeKb(bitmap);
    }

    /**
     * True only below zoom 20 when either side exceeds 1000 pixels: at zoom 18 a 1200 by 800 image
     * qualifies, but at zoom 20, or with a 1000 by 1000 image, it does not.
     */
    public static boolean shouldScaleDown(float currentZoom, int height, int width) {
        return currentZoom < 20f && (height > 1000 || width > 1000);
    }

    private static Integer calcSizeKb(Bitmap bitmap) {
        return bitmap.getAllocationByteCount() / 1000;
    }

    private void loadDiskCache() {
        // The class lock is the one the static synchronized getInstance and reset take, so this
        // open cannot overlap a reset.
        synchronized (IconRepository.class) {
            // A repository dropped by reset() before this ran leaves the directory alone.
            if (instance != this) {
                return;
            }
            synchronized (diskLock) {
                try {
                    // One value per entry, at index 0, with DISK_CACHE_SIZE bytes in total; if
                    // opening fails, diskCache stays null and the repository works from memory
                    // only.
                    diskCache = DiskLruCache.open(AppContextInitializer.getCacheDir("bitmaps"), 1, 1, DISK_CACHE_SIZE);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    /**
     * Static synchronized, so it cannot run alongside getInstance or the class-locked part of
     * loadDiskCache.
     */
    public static synchronized void reset() {
        if (instance != null) {
            // Key tables are cleared before the bitmaps are evicted, so a lookup running meanwhile
            // that finds no key gets the default bitmap.
            if (instance.memoryCache != null) {
                instance.keyMap.clear();
                instance.pendingUrlKeys.clear();
                instance.pendingGeneratedKeys.clear();
                instance.iconSizes.clear();
                instance.defaultPatchBitmap = null;
                instance.defaultIconBitmap = null;
                instance.memoryCache.evictAll();
            }

            // Taking diskLock waits for any disk read or write in progress to finish before the
            // close.
            synchronized (instance.diskLock) {
                DiskLruCache cache = instance.diskCache;
                if (cache != null) {
                    // The disk cache is closed once its journal writer is gone
                    boolean closed;
                    synchronized (cache) {
                        closed = cache.isClosed();
                    }
                    // If close() throws, diskCache stays set, but the instance is still dropped
                    // below and is no longer reachable through getInstance.
                    if (!closed) {
                        try {
                            instance.diskCache.close();
                            instance.diskCache = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
        // The next getInstance() builds a new repository, which opens its own disk cache.
        instance = null;
    }

    /**
     * A key counts only when non-empty; bitmapHash returns an empty string for a null bitmap or
     * when MD5 is unavailable, and such bitmaps are then not stored.
     */
    private boolean hasKey(@NonNull String key) {
        return !key.isEmpty();
    }

    /**
     * These four readers all read the disk entry for the key and differ only in which builder
     * passes them as the rebuild lambda.
     */
    private Bitmap getDiskIcon(@NonNull String key) {
        return readDiskBitmap(key);
    }

    private Bitmap getDiskPatch(@NonNull String key) {
        return readDiskBitmap(key);
    }

    private Bitmap getDiskMapIcon(@NonNull String key) {
        return readDiskBitmap(key);
    }

    private Bitmap getDiskGeneratedIcon(@NonNull String key) {
        return readDiskBitmap(key);
    }

    /**
     * Built once from the patch resource at 400 by 400 and reused until reset() clears it; the
     * check is not synchronized, so two first calls at once may each build one.
     */
    public Bitmap getDefaultPatch()
    {
        if (defaultPatchBitmap == null) {
            defaultPatchBitmap = BitmapUtils.createBitmapFromResource(defaultPatchResId, 0, 400, 400, false, false);
        }

        return defaultPatchBitmap;
    }

    /**
     * Writes only when no entry exists for the key, so the first bitmap stored under a hash stays
     * on disk, and an existing entry's snapshot is closed at once to release it. Does nothing if
     * the disk cache is not open yet or is already closed; I/O errors are printed and dropped.
     */
    private void writeToDisk(@NonNull String key, @NonNull Bitmap bitmap) {
        synchronized (diskLock) {
            DiskLruCache cache = diskCache;
            if (cache != null) {
                boolean closed;
                synchronized (cache) {
                    closed = cache.isClosed();
                }
                try {
                    if (!closed) {
                        DiskLruCache.Snapshot del = diskCache.get(key);
                        if (del == null) {
                            DiskLruCache.Editor edit = diskCache.edit(key);
                            writeBitmap(bitmap, edit);
                        } else {
                            del.close();
                        }
                    }
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    public static synchronized IconRepository getInstance() {
        if (instance == null) {

            instance = new IconRepository();
        }

        return instance;
    }

    /**
     * Returns the size buildMapIcon recorded for a map icon key, or null for any other key or
     * before that fetch has finished.
     */
    @Nullable
    public MPIconSize getIconSize(String key) {
        if (iconSizes.containsKey(key)) {
            return (MPIconSize)iconSizes.get(key);
        }

        return null;
    }

    /**
     * Returns null when the disk cache is unopened or closed, has no entry for the key, or the
     * read fails; the whole read runs under diskLock so reset() cannot close the cache mid-read.
     */
    private Bitmap readDiskBitmap(@NonNull String key) {
        synchronized (diskLock) {
            DiskLruCache cache = diskCache;
            if (cache == null) {
                return null;
            }

            boolean closed;
            synchronized (cache) {
                closed = cache.isClosed();
            }
            if (closed) {
                return null;
            }

            try {
                DiskLruCache.Snapshot snapshot = diskCache.get(key);
                Bitmap bitmap = null;
                if (snapshot != null) {
                    // Entries hold the PNG data writeBitmap wrote; decodeStream returns null if
                    // the bytes cannot be decoded.
                    bitmap = BitmapFactory.decodeStream(new BufferedInputStream(snapshot.getInputStream(0), 1000000));
                    // Closing the snapshot after decoding releases its stream.
                    snapshot.close();
                }

                return bitmap;
            } catch (IOException ioe) {
                if (ioe.getMessage() != null) {
                    MPDebugLog.LogE(TAG, ioe.getMessage());
                }
                return null;
            }
        }
    }

    /**
     * Keys content-built icons by their pixels: identical pixels give the same key, so the same
     * icon built twice maps to one entry. A null bitmap gives an empty key.
     */
    public static String bitmapHash(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }

        // The buffer is sized from getAllocationByteCount, which is at least the pixel byte count
        // copyPixelsToBuffer writes; the whole array, including any unused zero tail, is hashed.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getAllocationByteCount());
        bitmap.copyPixelsToBuffer(buffer);

        return toHex(buffer.array());
    }

    @NonNull
    public IconResult getIcon(@NonNull String key) {
        IconLruCacheKey ak = (IconLruCacheKey) keyMap.get(key);
        Bitmap maybeIcon  = ak != null ? (Bitmap) memoryCache.get(ak) : null;

        return maybeIcon != null ? new IconResult(maybeIcon, key) :
                new IconResult(getDefaultIcon(), "default");
    }

    @NonNull
    private static String toHex(@NonNull byte[] bytes) {
        byte[] digest = md5(bytes);
        StringBuilder result = new StringBuilder();

        for(byte b: digest) {
            result.append(String.format("%02X", Byte.valueOf(b)));
        }

        return result.toString().toLowerCase(Locale.ROOT);
    }

    /**
     * PNG is lossless and ignores the quality argument, so the disk copy keeps the exact pixels
     * that were hashed. If any IOException occurs, the edit is aborted so no partial entry
     * remains.
     */
    private void writeBitmap(@NonNull Bitmap bitmap, @NonNull DiskLruCache.Editor tmp) throws IOException {
        try (OutputStream out = new BufferedOutputStream(tmp.newOutputStream(0), 1000000)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            // Commit the edit; on write errors the stale entry is dropped
            tmp.commit();
        } catch (IOException ioe) {
            tmp.abort();
        }
    }

    /**
     * Same two-step lookup as getIcon, falling back to the default patch under the key
     * "default_patch".
     */
    public IconResult getPatch(@NonNull String key) {
        IconLruCacheKey ak = (IconLruCacheKey) keyMap.get(key);
        Bitmap maybePatch = ak != null ? (Bitmap) memoryCache.get(ak) : null;

        return maybePatch != null ? new IconResult(maybePatch, key) :
                new IconResult(getDefaultPatch(), "default_patch");
    }

    /**
     * True once a builder has registered the key, even if its bitmap has left memory or, for map
     * icons, was only ever written to disk.
     */
    public boolean hasIcon(@NonNull String key) {
        return keyMap.containsKey(key);
    }

    /**
     * Acts only for a known key with a size given. It compares the stored size scaled by the
     * stored scale with the requested size scaled by scale times screen density, and does nothing
     * if they match. Otherwise, icons from an image-endpoint URL are fetched again at the new size
     * while online, and any other icon is re-scaled from its in-memory bitmap. Either way the
     * result reaches ls under the key its builder computes.
     */
    public void rescaleIcon(@NonNull String key, Float scale, @Nullable MPIconSize size, @NonNull StringResultListener ls) {
        IconLruCacheKey ak = (IconLruCacheKey) this.keyMap.get(key);
        if (ak != null) {
            float newScale = scale * CoreUtils.getDensity();

            if (size != null && !ak.getSize().scaleUp(ak.getScale()).equals(size.scaleUp(newScale))) {
                if (ak.getUrl() != null && NetworkUtils.isConnected() && MPConstants.IMAGE_ENDPOINT.matcher(ak.getUrl()).matches()) {
                    fetchUrlIcon(ak.getUrl(), size.getWidth(), size.getHeight(), BitmapUtils.ScaleMode.CONTAIN, newScale, ls);

                } else {
                    Bitmap bitmap = (Bitmap) memoryCache.get(ak);
                    this.cacheScaledBitmap(bitmap, size.getWidth(), size.getHeight(), newScale, ls);
                }
            }
        }
    }

    @NonNull
    public Bitmap getDefaultIcon() {
        // Built once at iconSizePx square and reused; developer mode uses the error resource
        // instead of the default marker.
        if (defaultIconBitmap == null) {
            if (MPDebugLog.isDeveloperMode()) {
                defaultIconBitmap = BitmapUtils.createBitmapFromResource(errorIconResId, 0, iconSizePx, iconSizePx, true, true);
            } else {
               defaultIconBitmap = BitmapUtils.createBitmapFromResource(defaultMarkerResId, 0, iconSizePx, iconSizePx, true, true);
            }
        }
        return defaultIconBitmap;
    }

    @Nullable
    public Bitmap getScaledIcon(@NonNull String key, double currentZoom) {
        IconLruCacheKey ak = (IconLruCacheKey) keyMap.get(key);
        Bitmap img = ak != null ? readDiskBitmap(ak.getId()) : null;
        if (img != null) {
            if (shouldScaleDown((float)currentZoom, img.getHeight(), img.getWidth())) {
                return Bitmap.createScaledBitmap(img, img.getWidth() / 4, img.getHeight() / 4, true);
            } else {
                return img;
            }
        } else {
            return getDefaultIcon();
        }
    }

    /**
     * The caller's thread is noted before posting: a main-thread caller gets its result on the UI
     * thread, and any other caller gets it on the worker thread that did the lookup. A miss
     * delivers the default icon under the key "default".
     */
    public void getIconAsync(@NonNull String key, @NonNull OnResultAndDataReadyListener<IconResult> rr) {
        boolean main = MPThreadManager.isOnMainThread();

        MPThreadManager.post(() -> getIconAsyncDispatch(key, main, rr));
    }

    private void getIconAsyncDispatch (@NonNull String key, boolean main, @NonNull OnResultAndDataReadyListener rr) {
        IconLruCacheKey ak = (IconLruCacheKey) keyMap.get(key);
        Bitmap img = ak != null ? (Bitmap) memoryCache.get(ak) : null;
        if (img == null) {
            if (main) {
                MPThreadManager.runOnUiThread(() -> deliverDefaultIcon(rr));
            } else {
                rr.onResult(new IconResult(getDefaultIcon(), "default"), null);
            }
            return;
        }

        if (main) {
            MPThreadManager.runOnUiThread(() -> deliverIcon(rr, img, key));
        } else {
            rr.onResult(new IconResult(img, key), null);
        }
    }

    private void deliverDefaultIcon(@NonNull OnResultAndDataReadyListener rr) {
        rr.onResult(new IconResult(getDefaultIcon(), "default"), null);
    }

    private static void deliverIcon(@NonNull OnResultAndDataReadyListener rr, @NonNull Bitmap img, @NonNull String key) {
        rr.onResult(new IconResult(img, key), null);
    }

    public void buildResourceIcon(int drawableResource, int tintColorResId, @Nullable Float scale, @NonNull StringResultListener ls) {
        MPThreadManager.post(() -> createResourceIcon(scale, drawableResource, tintColorResId, ls));
    }

    private void createResourceIcon(@Nullable Float scale, int drawableResource, int tintColorResId, @NonNull StringResultListener ls)
    {
        // With no scale or a scale of exactly 1, both sides are iconSizePx; otherwise each side is
        // scale times iconSizePx, truncated, so 72 px at scale 1.5 gives 108.
        Bitmap bitmap = (scale == null || scale == 1f) ?
                BitmapUtils.createBitmapFromResource(drawableResource, tintColorResId, iconSizePx, iconSizePx, true, true) :
                BitmapUtils.createBitmapFromResource(drawableResource, tintColorResId, (int)(scale * iconSizePx), (int)(scale * iconSizePx), true, true);

		String key = bitmapHash(bitmap);
        // The recorded size is the unscaled iconSizePx square whatever the scale, and the rebuild
        // lambda repeats the same resource render.
        IconLruCacheKey ak = new IconLruCacheKey(key, null, scale != null ? scale : 1f, new MPIconSize(iconSizePx, iconSizePx), () -> generateBitmap(scale, drawableResource, tintColorResId));
        // A bitmap with an empty hash is not stored, and notifyResult then reports a hashing
        // error.
        if (hasKey(key)) {
            keyMap.put(key, ak);
            memoryCache.put(ak, bitmap);
        }

        notifyResult(key, bitmap, ls);
    }

    private Bitmap generateBitmap(@Nullable Float scale, int drawableResource, int tintColorResId) {
        return (scale == null || scale == 1f) ?
               BitmapUtils.createBitmapFromResource(drawableResource, tintColorResId, iconSizePx, iconSizePx, true, true) :
               BitmapUtils.createBitmapFromResource(drawableResource, tintColorResId, (int)(scale * iconSizePx), (int)(scale * iconSizePx), true, true);
    }

    public void createDrawableIcon(Drawable drawable, int tintColorResId, @Nullable Float scale, @NonNull StringResultListener ls) {
        MPThreadManager.post(() -> buildDrawableIcon(scale, drawable, tintColorResId, ls));
    }

    private void buildDrawableIcon(Float scale, Drawable d, int tintColorResId, @NonNull StringResultListener ls) {
        // Same sizing rule as createResourceIcon, with the condition written the other way round.
        Bitmap bitmap = scale != null && scale != 1f ?
                BitmapUtils.drawableToBitmap(d, tintColorResId, (int)(scale * iconSizePx), (int)(scale * iconSizePx), true, true) :
                BitmapUtils.drawableToBitmap(d, tintColorResId, iconSizePx, iconSizePx, true, true);

        String key = bitmapHash(bitmap);
        IconLruCacheKey ak = new IconLruCacheKey(key, null, scale != null ? scale : 1f, new MPIconSize(iconSizePx, iconSizePx), () -> scaleDrawableBitmap(scale, d, tintColorResId));
        if (hasKey(key)) {
            keyMap.put(key, ak);
            memoryCache.put(ak, bitmap);
        }

        notifyResult(key, bitmap, ls);
    }

    private Bitmap scaleDrawableBitmap(Float scale, Drawable d, int tintColorResId) {
        return scale != null && scale != 1f ?
               BitmapUtils.drawableToBitmap(d, tintColorResId, (int)(scale * iconSizePx), (int)(scale * iconSizePx), true, true) :
               BitmapUtils.drawableToBitmap(d, tintColorResId, iconSizePx, iconSizePx, true, true);
    }

    /**
     * Size parameters go into the request URL through addImageParams after scaling, so height 40,
     * width 30 and scale 2 ask for 80 by 60. The key is the string hash of the url followed by
     * those two numbers, so repeated calls with the same url and scaled size share one key.
     */
    public void fetchUrlIcon(@NonNull String url, int width, int height, BitmapUtils.ScaleMode scaleMode, Float scale, @NonNull StringResultListener ls) {
        float newScale = scale != null ? scale : 1f;
        int newHeight = (int)(height * newScale);
        int newWidth = (int)(width * newScale);
        String maybeUrl = CoreUtils.addImageParams(url, newHeight, newWidth, scaleMode);
        String key = Integer.toString((url + newHeight + newWidth).hashCode());
        // A null result from addImageParams ends the call with a NETWORK_ERROR before anything is
        // queued.
        if (maybeUrl == null) {
            ls.onStringResult(null,
                              new MIError(MIErrorEnum.NETWORK_ERROR, "Could not fetch image with url: " + url + ", and the given sizes: h:" + height + " w:" + width));
            return;
        }

        // If the key exists, a thread is already fetching it
        synchronized (pendingUrlKeys) {
            if (pendingUrlKeys.contains(key)) {
                ls.onStringResult(key, null);
                return;
            }

            // Nothing on the URL path removes the key again, so later calls with the same url and
            // size get the key straight back until reset() clears the set.
            pendingUrlKeys.add(key);
        }

        // The original url is passed along too; it is stored on the cache key, where rescaleIcon
        // checks it against the image endpoint.
        MPThreadManager.post(() -> buildUrlIcon(maybeUrl, width, height, newScale, key, ls, url));
    }

    /**
     * Loads the parametrised URL synchronously on this worker thread and scales the result to
     * width and height times scale. A null bitmap is not stored, and the listener gets an error.
     */
    private void buildUrlIcon(String url, int width, int height, float scale, @NonNull String keyToCheck, @NonNull StringResultListener ls, String defaultUrl) {
        Bitmap bitmap = loadUrlBitmapSized(url, width, height, scale);

        if (keyMap.containsKey(keyToCheck)) {
            notifyResult(keyToCheck, bitmap, ls);
        }

        // Records the unscaled width and height together with the scale, the pair rescaleIcon
        // compares against.
        IconLruCacheKey ak = new IconLruCacheKey(keyToCheck, defaultUrl, scale, new MPIconSize(width, height), () -> loadUrlBitmap(url, width, height, scale));
        if (hasKey(keyToCheck) && bitmap != null) {
            keyMap.put(keyToCheck, ak);
            memoryCache.put(ak, bitmap);
        }

        notifyResult(keyToCheck, bitmap, ls);
    }

    private Bitmap loadUrlBitmap(String url, int width, int height, float scale) {
        return loadUrlBitmapSized(url, width, height, scale);
    }

    public void fetchMapIcon(@NonNull String url, double min_min, @NonNull StringResultListener ls, double height, double bearing) {
        // Map icons are keyed by the string hash of the url followed by the three numbers, and
        // they share pendingUrlKeys with fetchUrlIcon.
        String key = Integer.toString((url + min_min + height + bearing).hashCode());

        synchronized (pendingUrlKeys) {
            if (pendingUrlKeys.contains(key)) {
                ls.onStringResult(key, null);
                return;
            }

            pendingUrlKeys.add(key);
        }

        MPThreadManager.post(() -> buildMapIcon(url, min_min, height, bearing, key, ls));
    }

    private void buildMapIcon(@NonNull String url, double min_min, double height, double bearing, @NonNull String key, @NonNull StringResultListener ls) {
        Bitmap bitmap = fetchMapBitmap(url, min_min, height, bearing);

        // On a null bitmap the listener gets an error and the key is freed for a later call.
        if (bitmap != null) {
            // The delivered pixel size is kept for getIconSize even when the key is already
            // registered.
            iconSizes.put(key, new MPIconSize(bitmap.getWidth(), bitmap.getHeight()));
            if (!keyMap.containsKey(key)) {
                // Map icons go to disk only, not to the memory cache, so getIcon returns the
                // default for them while getScaledIcon reads them back; the rebuild lambda reads
                // the same disk entry.
                IconLruCacheKey ak = new IconLruCacheKey(key, url, 1f, new MPIconSize((int)height, (int)bearing), () -> getDiskMapIcon(key));
                if (hasKey(key)) {
                    keyMap.put(key, ak);
                    writeToDisk(ak.getId(), bitmap);
                }
            }

            notifyResult(key, bitmap, ls);
        } else {
            synchronized (pendingUrlKeys) {
                pendingUrlKeys.remove(key);
            }
            notifyResult(key, null, ls);
        }
    }

    /**
     * Turns the image provider's callback into a blocking call: the callback fills bitmapHolder
     * and counts the latch down while this thread waits on it. On interruption the interrupt flag
     * is restored and null is returned; null also comes back when the provider delivers no image.
     */
    private Bitmap loadImageSync(String url, int width, int height) {
        Bitmap[] bitmapHolder = new Bitmap[1];
        CountDownLatch latch = new CountDownLatch(1);

        QuadaRix.getImageProvider().loadImageAsync(url, (img, error) -> onImageLoaded(width, height, bitmapHolder, latch, img, error));

        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }

        return bitmapHolder[0];
    }

    /**
     * Any error value is ignored; only a null image matters. A requested side of 0 keeps the
     * image's own side, and other sides are matched exactly without keeping the aspect ratio, so
     * 200 by 100 asked for width 50 and height 0 becomes 50 by 100. The latch is counted down on
     * every path, so the waiting thread always resumes.
     */
    private static void onImageLoaded(int width, int height, Bitmap[] bitmapHolder, CountDownLatch latch, Bitmap img, MIError error) {
        if (img == null) {
            latch.countDown();
            return;
        }

        boolean noHeight = (img.getHeight() == height || height == 0);
        boolean noWidth = (img.getWidth() == width || width == 0);
        if (noWidth && noHeight) {
            bitmapHolder[0] = img;
        } else {
            bitmapHolder[0] = Bitmap.createScaledBitmap(img, width == 0 ? img.getWidth() : width, height == 0 ? img.getHeight() : height, true);
        }

        latch.countDown();
    }

    /**
     * A scale other than null or 1 multiplies both requested sides, truncated.
     */
    private Bitmap loadUrlBitmapSized(String url, int width, int height, Float scale) {
        return (scale != null && scale != 1f)
        ? loadImageSync(url, (int)(width * scale), (int)(height * scale))
        : loadImageSync(url, width, height);
    }

    /**
     * Same latch pattern as loadImageSync, but through CachedImageLoader, with the application
     * context held weakly and the API key passed in.
     */
    private Bitmap fetchMapBitmap(@NonNull String url, double min_min, double height, double bearing) {
        Bitmap[] bitmapHolder = new Bitmap[1];
        CountDownLatch latch = new CountDownLatch(1);

        final WeakReference context = new WeakReference(QuadaRix.getApplicationContext2());
        new CachedImageLoader(context, url, QuadaRix.getAPIKey())
                .deliverTo((img, error) -> onMapBitmapLoaded(min_min, bearing, height, bitmapHolder, latch, (Bitmap) img, error));

        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }

        return bitmapHolder[0];
    }

    /**
     * Fits the image into a height bound of bearing / 0.014 and a width bound of height / 0.014,
     * then stretches one side by min_min divided by the image's width-to-height ratio. Example: a
     * 300 by 100 image (ratio 3) with min_min 6 gives a factor of 2. With bounds 100 high and 200
     * wide, hr is 1 and wr is 1.5, so the image shrinks to 200 by 66, then the factor widens it to
     * 400 by 66.
     */
    private static void onMapBitmapLoaded(double min_min, double bearing, double height, Bitmap[] bitmapHolder, CountDownLatch latch, Bitmap img, MIError error) {
        if (img == null) {
            latch.countDown();
            return;
        }

        int originalWidth = img.getWidth();
        int originalHeight = img.getHeight();

        // Compute aspect ratios
        double aspectRatio = (double) img.getWidth() / (double) img.getHeight();
        double bearingArea = min_min / aspectRatio;
        double targetHeight = 0.014;
        double baseLineLength = bearing / targetHeight;
        double maxWidth = height / targetHeight;

        int newWidth = originalWidth;
        int newHeight = originalHeight;

        double hr = (double) newHeight / baseLineLength;
        double wr = (double) newWidth / maxWidth;

        // Compute new height and width
        if (hr >= wr && hr > 1) {
            newHeight = (int) (baseLineLength);
            newWidth = (int) (newWidth / hr);
        } else if (wr > 1) {
            newHeight = (int) (newHeight / wr);
            newWidth = (int) maxWidth;
        }

        // Scale based on area aspect ratio
        if (bearingArea > 1) { // Squished horizontal
            // A factor above 1 multiplies the width; the compound assignment truncates back to
            // int.
            newWidth *= bearingArea;
            bitmapHolder[0] = Bitmap.createScaledBitmap(img, newWidth, newHeight, true);
        } else if (bearingArea < 1) { // Squished vertical
            // A factor below 1 divides the height and so makes it taller: 66 divided by 0.5 gives
            // 132.
            newHeight /= bearingArea;
            bitmapHolder[0] = Bitmap.createScaledBitmap(img, newWidth, newHeight, true);
        } else {
            bitmapHolder[0] = Bitmap.createScaledBitmap(img, newWidth, newHeight, true);
        }

        latch.countDown();
    }

    public void fetchGeneratedIcon(int resourceLink, int tintColor, int height, int width, @Nullable Float scale, @NonNull StringResultListener ls) {
        // The key is built from the arguments alone, so a duplicate request is answered from
        // pendingGeneratedKeys before any rendering; only reset() empties that set.
        String key = buildKey(resourceLink, tintColor, height, width, scale);

        synchronized (pendingGeneratedKeys) {
            if (pendingGeneratedKeys.contains(key)) {
                ls.onStringResult(key, null);
                return;
            }

            pendingGeneratedKeys.add(key);
        }

        MPThreadManager.post(() -> buildGeneratedIcon(scale, width, height, resourceLink, tintColor, key, ls));
    }

    private void buildGeneratedIcon(@Nullable Float scale, int width, int height, int resourceLink, int tintColor, @NonNull String key,
                                    @NonNull StringResultListener ls) {

        float sc = scale != null ? scale : 1f;
        int newWidth = (int)(width * sc), newHeight = (int)(height * sc);
        // Renders at the scaled size, and the rebuild lambda renders at that same size.
        Bitmap bitmap = BitmapUtils.createBitmapFromResource(resourceLink, tintColor, newWidth, newHeight, true, false);

        IconLruCacheKey ak = new IconLruCacheKey(key, null, sc, new MPIconSize(height, width), () -> generateBitmap(resourceLink, tintColor, newWidth, newHeight));
        if (hasKey(key)) {
            keyMap.put(key, ak);
            memoryCache.put(ak, bitmap);
        }

        notifyResult(key, bitmap, ls);
    }

    private static Bitmap generateBitmap(int resourceLink, int tintColor, int newWidth, int newHeight) {
        return BitmapUtils.createBitmapFromResource(resourceLink, tintColor, newWidth, newHeight, true, false);
    }

    public void fetchDrawableIcon(Drawable drawable, int tintColor, int width, int height, @Nullable Float scale, @NonNull StringResultListener ls) {
        // The drawable enters the key only through its hashCode().
        String key = buildKey(drawable.hashCode(), tintColor, width, height, scale);

        synchronized (pendingGeneratedKeys) {
            if (pendingGeneratedKeys.contains(key)) {
                ls.onStringResult(key, null);
                return;
            }

            pendingGeneratedKeys.add(key);
        }

        MPThreadManager.post(() -> buildDrawableKeyed(drawable, scale, height, width, tintColor, key, ls));
    }

    private void buildDrawableKeyed(Drawable drawableCopy, @Nullable Float scale, int height, int width, int tintColor, @NonNull String key,
                                    @NonNull StringResultListener ls) {
        // mutate() lets the tint be applied without changing other drawables that share this one's
        // constant state; the rebuild lambda reuses the mutated drawable.
        Drawable d = drawableCopy.mutate();
        int newHeight = height, newWidth = width;

        if (scale != null && scale != 1f) {
            newWidth = (int)(width * scale);
            newHeight = (int)(height * scale);
        }

        Bitmap bitmap = BitmapUtils.drawableToBitmap(d, tintColor, newWidth, newHeight, true, false);

        int finalNewHeight = newHeight;
        int finalNewWidth = newWidth;
        IconLruCacheKey ak = new IconLruCacheKey(key, null, scale, new MPIconSize(width, height), () -> generateDrawableBitmap(d, tintColor, finalNewWidth, finalNewHeight));
        if (hasKey(key)) {
            keyMap.put(key, ak);
            memoryCache.put(ak, bitmap);
        }

        notifyResult(key, bitmap, ls);
    }

    private static Bitmap generateDrawableBitmap(Drawable d, int tintColor, int newWidth, int newHeight) {
        return BitmapUtils.drawableToBitmap(d, tintColor, newWidth, newHeight, true, false);
    }

    /**
     * Unlike the resource and drawable builders, this stores the result on disk and in memory, and
     * its rebuild lambda reads the disk copy.
     */
    public void cacheBitmap(@NonNull Bitmap bitmap, @Nullable Float scale, @NonNull StringResultListener ls) {
        MPThreadManager.post(() -> buildBitmapIcon(scale, bitmap, ls));
    }

    private void buildBitmapIcon(@Nullable Float scale, @NonNull Bitmap bitmap, @NonNull StringResultListener ls) {
        Bitmap scaledBitmap = bitmap;
        if (scale != null && scale != 1f) {
            // The hash is taken from the scaled bitmap, so the key matches what is stored.
            scaledBitmap = BitmapUtils.scaleBitmap(bitmap, (int)(bitmap.getWidth() * scale), (int)(bitmap.getHeight() * scale), false);
        }

        String key = bitmapHash(scaledBitmap);
        // The recorded size is the original, unscaled one.
        IconLruCacheKey ak = new IconLruCacheKey(key, null, scale, new MPIconSize(bitmap.getWidth(), bitmap.getHeight()), () -> getDiskIcon(key));
        if (hasKey(key)) {
            keyMap.put(key, ak);
            // writeToDisk skips keys already on disk, and an identical bitmap hashes to the same
            // key, so a repeat only refreshes keyMap and memory.
            writeToDisk(ak.getId(), scaledBitmap);
            memoryCache.put(ak, scaledBitmap);
        }

        notifyResult(key, scaledBitmap, ls);
    }

    public void cacheScaledBitmap(@NonNull Bitmap bitmap, int width, int height, @Nullable Float scale, @NonNull StringResultListener ls) {
        MPThreadManager.post(() -> buildScaledBitmapIcon(scale, bitmap, width, height, ls));
    }

    /**
     * Scales to the given width and height, multiplied by scale when it is set and not 1, rather
     * than to the bitmap's own size; the rebuild lambda reads the disk copy.
     */
    private void buildScaledBitmapIcon(@Nullable Float scale, @NonNull Bitmap bitmap, int width, int height, StringResultListener ls) {
        Bitmap scaledBitmap = null;
        if (scale != null && scale != 1f) {
            scaledBitmap = BitmapUtils.scaleBitmap(bitmap, (int)(width * scale), (int)(height * scale), false);
        } else {
            scaledBitmap = BitmapUtils.scaleBitmap(bitmap, width, height, false);
        }

        String key = bitmapHash(scaledBitmap);
        IconLruCacheKey ak = new IconLruCacheKey(key, null, scale, new MPIconSize(width, height), () -> getDiskPatch(key));
        if (hasKey(key)) {
            keyMap.put(key, ak);
            writeToDisk(ak.getId(), scaledBitmap);
            memoryCache.put(ak, scaledBitmap);
        }

        notifyResult(key, scaledBitmap, ls);
    }

    @NonNull
    public IconResult addBitmap(@NonNull Bitmap bitmap) {
        String key = bitmapHash(bitmap);
        IconLruCacheKey ak = new IconLruCacheKey(key, null, 1.0f, new MPIconSize(bitmap.getWidth(), bitmap.getHeight()),
                () -> getDiskGeneratedIcon(key));
        if (hasKey(key)) {
            keyMap.put(key, ak);
            writeToDisk(ak.getId(), bitmap);
            memoryCache.put(ak, bitmap);
        }

        return new IconResult(bitmap, key);
    }

    /**
     * Three outcomes: a null bitmap reports an UNKNOWN_ERROR, an empty key reports a hashing
     * error, and otherwise the key is sent with no error. A null listener is skipped.
     */
    private void notifyResult(String key, @Nullable Bitmap bitmap, StringResultListener ls) {
        if (bitmap == null) {
            if (ls != null) {
                ls.onStringResult(null, new MIError(MIErrorEnum.UNKNOWN_ERROR, "Error! Bitmap was null!"));
            }
        } else {
            if (!key.isEmpty()) {
                if (ls != null) ls.onStringResult(key, null);
            } else {
                if (ls != null) ls.onStringResult(null, new MIError(MIErrorEnum.UNKNOWN_ERROR,
                        "Error computing MD5 hash for bitmap!"));
            }
        }
    }

    /**
     * Returns an empty array if MD5 is unavailable, which makes toHex return an empty key and so
     * keeps the bitmap out of the caches.
     */
    private static byte [] md5(@NonNull byte [] input) {
        java.security.MessageDigest md = null;

        try {
            md = java.security.MessageDigest.getInstance("MD5");
            md.update(input);
        } catch (NoSuchAlgorithmException nsa) {
            return new byte [0];
        }
        return md.digest();
    }

    @NonNull
    public String buildKey(int width, int height, int resId, int tintColor, @Nullable Float scale) {
        return width + "_" + height + "_" + resId + "_" + tintColor + "_" + (scale != null ? scale : 1f);
    }
}
