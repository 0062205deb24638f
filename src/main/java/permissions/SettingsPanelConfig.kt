package permissions

import android.content.Intent

/**
 * Data class holding all the definition of a panel to display to the user when a permission has been
 * denied.
 */
public data class SettingsPanelConfig(
    val title: String,
    val message: String?,
    val positiveButtonString: String?,
    val negativeButtonString: String?,
    val intentToOpen: Intent
)
