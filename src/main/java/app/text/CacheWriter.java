/*
 * Applies one font load result to a shared cache: under the holder's lock, a cacheable result is
 * stored under the captured request and any other result removes that request's entry, then the
 * unit value is returned.
 */
package app.text;

import functions.OneArgFunction;
import runtime.UnitValue;

public final class CacheWriter implements OneArgFunction {
    public final CacheHolder cache;
    public final FontRequest request;

    public CacheWriter(CacheHolder cacheHolder, FontRequest fontRequest) {
        this.cache = cacheHolder;
        this.request = fontRequest;
    }

    @Override
    public final Object invoke(Object arg) {
        CacheHolder cacheHolder = this.cache;
        FontRequest fontRequest = this.request;
        FontResultBox fontResultBox = (FontResultBox) arg;
        synchronized (cacheHolder.lock) {
            if (fontResultBox.isCacheable()) {
                cacheHolder.store.put(fontRequest, fontResultBox);
            } else {
                // Removing rather than skipping drops any earlier cached result for this request.
                cacheHolder.store.remove(fontRequest);
            }
        }
        return UnitValue.INSTANCE;
    }
}
