package ui

import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ui.setImageFrom
import kotlinx.coroutines.Job

/**
 * Loads [imageUri] (an asset name or URL) into the view for as long as [viewScope] lives, with the
 * image service's defaults.
 */
fun ImageView.loadImageWithDefaults(imageUri: String?, viewScope: LifecycleOwner): Job =
    setImageFrom(imageUri, viewScope.lifecycleScope)
