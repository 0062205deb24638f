// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (firebase-crashlytics), which is
// not served here. Only the members the app calls; messages and exceptions go to Android's log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun log(message: String) {
        Log.println(Log.INFO, TAG, message)
    }

    fun recordException(throwable: Throwable) {
        Log.println(Log.ERROR, TAG, Log.getStackTraceString(throwable))
    }

    fun setCustomKey(key: String, value: String) {
        Log.println(Log.INFO, TAG, "$key=$value")
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
