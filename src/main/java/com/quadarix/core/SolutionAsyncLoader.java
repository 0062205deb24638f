/*
 * Loads the solutions document through the RemoteDataCache base, which the constructor configures
 * as non-keyed with a cache file tag, expiry, default error code and a URL built from basePath.
 * deliverTo passes the listener to load with that URL, and both parse methods deserialize JSON
 * with Gson into an MPSolution and stamp it with basePath.
 */
package com.quadarix.core;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.ref.WeakReference;

final class SolutionAsyncLoader extends RemoteDataCache {

    /**
     * Keep stops shrinking tools from removing or renaming this subclass, whose generic supertype
     * supplies the MPSolution type that getType hands to the parser.
     */
    @Keep
    public static class MPSolutionTypeToken extends TypeToken<MPSolution> {
    }

    public SolutionAsyncLoader(WeakReference context, String apikey) {
        super(context, apikey, null);
        this.keyed = false;
        this.fileTag = "_solutions";
        this.expiryMinutes = 1001;
        this.defaultErrorCode = 1002;
        this.url = SyncUrls.solutionsUrl(this.basePath);
    }

    @Override
    public void deliverTo(ObjectResultListener listener) {
        load(this.url, listener);
    }

    @Override
    public void setVariant(String variant) {
        this.url = SyncUrls.solutionsUrl(this.basePath);
    }

    @Override
    public MPSolution parseString(String jsonContent) {
        MPSolution solution = (MPSolution)MPJsonParser.parse(jsonContent, (new MPSolutionTypeToken()).getType());
        if (solution != null) {
            solution.setBasePath(basePath);
        }

        return solution;
    }

    @Override
    public MPSolution parseStream(InputStream jsonStream) {
        MPSolution solution = (MPSolution)MPJsonParser.parse(jsonStream, (new MPSolutionTypeToken()).getType());
        if (solution != null) {
            solution.setBasePath(basePath);
        }

        return solution;
    }

}
