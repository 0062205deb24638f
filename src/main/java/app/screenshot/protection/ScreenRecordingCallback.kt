package app.screenshot.protection

import android.annotation.SuppressLint
import android.view.WindowManager
import java.util.function.Consumer

/**
 * Passes true to [shouldShowAlert] while the window is being recorded, false once it is not.
 */
@SuppressLint("NewApi")
class ScreenRecordingCallback(private val shouldShowAlert: (Boolean) -> Unit) : Consumer<Int> {
    override fun accept(state: Int) {
        shouldShowAlert(state == WindowManager.SCREEN_RECORDING_STATE_VISIBLE)
    }
}
