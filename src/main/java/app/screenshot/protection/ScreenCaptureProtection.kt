/*
 * Turns screen capture protection on or off for a DataFragment's host activity. blockScreenCapture
 * sets FLAG_SECURE and, on newer API levels, registers a screenshot callback and a screen
 * recording callback, keeping each in a weak map keyed by the fragment. allowScreenCapture clears
 * the flag and unregisters whatever callbacks that map still holds for the fragment.
 */
package app.screenshot.protection

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.view.WindowManager
import androidx.fragment.app.Fragment
import app.fragment.DataFragment
import java.util.WeakHashMap
import java.util.function.Consumer

/**
 * Weak keys let an entry disappear once its fragment is garbage collected.
 */
@SuppressLint("NewApi")
private val screenCaptureCallbacks = WeakHashMap<Fragment, Activity.ScreenCaptureCallback>()

@SuppressLint("NewApi")
private val recordingCallbacks = WeakHashMap<Fragment, Consumer<Int>>()

@SuppressLint("NewApi")
fun DataFragment<*>.allowScreenCapture() {
    // When the fragment has no activity, nothing is changed.
    activity?.run {
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Screenshot callbacks need API 34 and recording callbacks need API 35, so each is guarded
        // separately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            screenCaptureCallbacks.remove(this@allowScreenCapture)?.let {
                unregisterScreenCaptureCallback(it)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            recordingCallbacks.remove(this@allowScreenCapture)?.let {
                windowManager.removeScreenRecordingCallback(it)
            }
        }
    }
}

@SuppressLint("NewApi")
fun DataFragment<*>.blockScreenCapture(config: ScreenshotAlertConfig, shouldShowAlert: (Boolean) -> Unit) {
    activity?.run {
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val screenCaptureCallback = ScreenshotAlertCallback(config)
            // The callback is stored before it is registered, so a later allowScreenCapture can
            // find it.
            screenCaptureCallbacks[this@blockScreenCapture] = screenCaptureCallback
            registerScreenCaptureCallback(mainExecutor, screenCaptureCallback)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val recordingCallback = ScreenRecordingCallback(shouldShowAlert)
            recordingCallbacks[this@blockScreenCapture] = recordingCallback
            // Apply the current recording state right away
            windowManager.addScreenRecordingCallback(mainExecutor, recordingCallback).run {
                // The Int returned by addScreenRecordingCallback is the recording state at the
                // moment of registration.
                recordingCallback.accept(this)
            }
        }
    }
}
