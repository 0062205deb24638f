/*
 * Builds the event pass feature through its FeatureInitializer, after writing a QR code and a
 * first name to pelvalia storage, and shows it in a fresh FragmentActivity. The test checks the
 * secure window flag, waits for the code text, and compares the localized texts. It also decodes
 * the drawn QR bitmap with ZXing and reads the screenshot warning.
 */
package com.allevan.pelvalia.eventpass

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.feature.initializer.FeatureInitializer
import app.localstorage.ProjectLocalStorage
import app.resolve.resolveOrNull
import app.storage.pelvaliaStorage
import com.allevan.floridasupercon.R
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.pelvalia.localstorage.PelvaliaState
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * "Pelvalia.EventPass" as the started application registers it: the feature builds the pass
 * screen, which shows the code stored at registration and the attendee's first name, and, under
 * screenshot protection, its warning.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EventPassFeatureTest {
    @Test
    fun theEventPassShowsTheStoredCodeAndFirstName() {
        val context = GlobalContextHolder.get()
        val storage = GlobalContextHolder.resolve<ProjectLocalStorage>().pelvaliaStorage()
        storage.qrCode.set("ATT-1234")
        // Both are stored before the screen is built, so it can read them when it loads; the state
        // holds an attendee with only a first name set.
        storage.state.set(PelvaliaState(attendee = PelvaliaState.Attendee(firstName = "Ada")))

        val initializer = context.resolveOrNull<FeatureInitializer>(FeatureKey("Pelvalia.EventPass", 1))
        // Null would mean the started app registered no initializer under this key at version 1.
        assertNotNull(initializer)
        // screenshotProtectionEnabled true is what the FLAG_SECURE check and the warning text
        // below depend on.
        val params = Json.parseToJsonElement("""{"analytics":{"screenName":"event_pass"},"screenshotProtectionEnabled":true}""")
        val fragment = initializer!!.createLayout(params)!!

        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup, so it is in place when the activity is created and its
        // views inflate.
        controller.get().setTheme(R.style.Theme_Kiba)
        val activity = controller.setup().get()
        // commitNow attaches the fragment synchronously, so requireView below has a view to
        // return.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Screenshot protection secures the window.
        org.junit.Assert.assertTrue(activity.window.attributes.flags and android.view.WindowManager.LayoutParams.FLAG_SECURE != 0)

        val root = fragment.requireView()
        val code = root.findViewById<View>(R.id.qrCodeTextValue) as TextView
        val firstName = root.findViewById<View>(R.id.userFirstNameTextValue) as TextView
        // The code text arrives asynchronously. This loop idles the main looper every 20 ms for up
        // to 20000 ms until the text is non-empty.
        val deadline = System.currentTimeMillis() + 20000
        while (code.text.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals("ATT-1234", code.text.toString())
        assertEquals("Ada", firstName.text.toString())
        assertEquals(View.VISIBLE, firstName.visibility)
        // The screen's texts come from the bundled localization, not its keys.
        assertEquals("Event pass", (root.findViewById<View>(R.id.title) as TextView).text.toString())
        assertEquals("Your event pass code", root.findViewById<View>(R.id.qrCodeView)!!.contentDescription)
        // The code view draws the stored code as a QR image (BarcodeView's BarcodeBitmapCoroutine).
        val qr = ((root.findViewById<View>(R.id.qrCodeView) as ImageView).drawable as BitmapDrawable).bitmap
        // getPixels copies width × height ARGB ints row by row, with the stride equal to the
        // width. RGBLuminanceSource turns them into luminance, and HybridBinarizer turns that into
        // the black-and-white matrix QRCodeReader reads.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))
        // PURE_BARCODE tells the reader that the image holds only the code, so it does not search
        // for one inside a larger picture.
        assertEquals("ATT-1234", QRCodeReader().decode(image, mapOf(DecodeHintType.PURE_BARCODE to true)).text)
        // Under screenshot protection the warning label shows its text too.
        assertEquals("For your security, screenshots of this pass are not allowed.", (root.findViewById<View>(R.id.screenshotsWarningLabel) as TextView).text.toString())
    }
}
