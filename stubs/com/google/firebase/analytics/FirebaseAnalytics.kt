// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics), which is not
// served here. Only the members the app calls; events go to Android's log while collection is on.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    private var collectionEnabled = true

    fun logEvent(name: String, params: Bundle?) {
        if (collectionEnabled) {
            Log.println(Log.INFO, TAG, "$name ${params?.keySet()?.associateWith { params.get(it) } ?: emptyMap<String, Any?>()}")
        }
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        internal val instance = FirebaseAnalytics()
    }
}
