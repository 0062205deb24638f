package app.config

import android.content.Context
import android.os.Build

/**
 * What the running build and device report about themselves: the version the app was built at
 * and the Android API level it runs on.
 */
class AppConfigRepository(private val context: Context) {

    /**
     * The API level of the device, e.g. 29 for Android 10.
     */
    val apiLevel: Int
        get() = Build.VERSION.SDK_INT

    fun sdkVersion(): Int = apiLevel

    /**
     * The version name the app was built with; "unknown" when the package declares none.
     */
    /** The app's version name, which the in-app review requests are recorded under. */
    fun appId(): String = libraryVersion()

    fun libraryVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"
}
