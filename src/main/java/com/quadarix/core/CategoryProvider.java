/*
 * Fetches category data through the RemoteDataCache base and turns the JSON array into an
 * MPCategoryCollection, from either a whole response string or a stream. The constructor sets the
 * cache settings and builds the request url from basePath and variant. setVariant rebuilds that
 * url, so any later deliverTo call loads the new variant.
 */
package com.quadarix.core;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/*package*/ class CategoryProvider extends RemoteDataCache {

    public CategoryProvider(WeakReference appContextRef, String providerUrl, String language) {
        super(appContextRef, providerUrl, language);

        keyed = true;
        fileTag = "_categories_";
        expiryMinutes = 1011;
        defaultErrorCode = 1012;
        // The url is derived from basePath and variant here and again in setVariant; deliverTo
        // reads only this field.
        url = SyncUrls.categoriesUrl(this.basePath, this.variant);
    }

    @Override
    public void deliverTo(ObjectResultListener listener) {
        load(url, listener);
    }

    @Override
    public void setVariant(String variantName) {
        this.variant = variantName;
        // Without rebuilding url here, deliverTo would keep loading the old variant's categories.
        url = SyncUrls.categoriesUrl(basePath, variant);
    }

    @Override
    public MPCategoryCollection parseString(String responseText) {
        ArrayList<MPCategory> categories = (ArrayList<MPCategory>) MPJsonParser.parse(responseText, new TypeToken<ArrayList<MPCategory>>(){}.getType());
        // When the parser yields null, null is passed on rather than an empty collection.
        if (categories != null) {
            return new MPCategoryCollection(categories);
        }
        return null;
    }

    @Override
    public MPCategoryCollection parseStream(InputStream inputStream) {
        ArrayList<MPCategory> categories = (ArrayList<MPCategory>) MPJsonParser.parse(inputStream, new TypeToken<ArrayList<MPCategory>>(){}.getType());
        // Same null handling as parseString.
        if (categories != null) {
            return new MPCategoryCollection(categories);
        }
        return null;
    }
}
