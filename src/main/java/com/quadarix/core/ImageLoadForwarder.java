/*
 * Stores two untyped values and casts them according to which callback runs. onResult treats them
 * as an image URL and a single-image listener and forwards the batch result to
 * MPImageProvider.notifySingle, while b casts them to an ActivityLifecycleIntegration and a
 * transaction and passes both, with the scope, into a new object given to scope.R.
 */
package com.quadarix.core;

import com.quadarix.core.errors.MIError;

import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.v3_2;

import java.util.HashMap;

public final class ImageLoadForwarder implements OnMultipleImagesLoadedListener, v3_2 {
    public final Object imageUrl;
    public final Object listener;

    public ImageLoadForwarder(Object imageUrl, Object listener) {
        this.imageUrl = imageUrl;
        this.listener = listener;
    }

    @Override
    public void b(io.sentry.t0_2 scope) {
        ActivityLifecycleIntegration activityLifecycleIntegration = (ActivityLifecycleIntegration)this.imageUrl;
        io.sentry.f1_2 transaction = (io.sentry.f1_2)this.listener;
        scope.R(new io.sentry.android.core.q_2(activityLifecycleIntegration, scope, transaction));
    }

    @Override
    public void onResult(HashMap imagesRequested, MIError error) {
        MPImageProvider.notifySingle((String)this.imageUrl, (OnSingleImageLoadedListener)this.listener, imagesRequested, error);
    }
}
