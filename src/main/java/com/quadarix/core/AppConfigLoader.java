/*
 * Fetches the app configuration through RemoteDataCache and turns its JSON, from a string or a
 * stream, into an MPAppConfig. The constructor sets the cache settings and builds the URL from
 * basePath and the language variant. setVariant rebuilds that URL, so it must run before deliverTo
 * for the new language to be requested.
 */
package com.quadarix.core;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.ref.WeakReference;

class AppConfigLoader extends RemoteDataCache {

    /**
     * Subclassing TypeToken keeps the MPAppConfig type argument at runtime, so the parser knows
     * what to build.
     */
    public static class AppConfigTypeToken extends TypeToken<MPAppConfig> {
    }

    public AppConfigLoader(WeakReference contextRef, String gatewayUrl, String language) {
        super(contextRef, gatewayUrl, language);
        fileTag = "_appconfig_";
        keyed = true;
        expiryMinutes = 1003;
        defaultErrorCode = 1004;
        url = SyncUrls.appConfigUrl(basePath, variant);
    }

    @Override
    public void deliverTo(ObjectResultListener obj) {
        load(url, obj);
    }

    @Override
    public void setVariant(String language) {
        variant = language;
        url = SyncUrls.appConfigUrl(basePath, language);
    }

    @Override
    public MPAppConfig parseString(String string) {
        MPAppConfig config = MPJsonParser.parse(string, new AppConfigTypeToken().getType());
        return config;
    }

    @Override
    public MPAppConfig parseStream(InputStream stream) {
        MPAppConfig config = MPJsonParser.parse(stream, new AppConfigTypeToken().getType());
        return config;
    }

}
