package app.activity

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import ui.PermissionRequester

/**
 * Base activity that forwards up navigation to the back-press dispatcher; it asks for the
 * permissions that services request.
 */
abstract class BaseActivity(@LayoutRes layoutId: Int = 0) : AppCompatActivity(layoutId), PermissionRequester {
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
