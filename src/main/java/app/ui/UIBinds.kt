/*
 * Binds images and localized text to views. Image loads resolve an ImageRepository from the global
 * context, load on the IO dispatcher and apply each state through SetImageFromCoroutine;
 * loadImageIfChanged adds a skip check on top of setImageFrom.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import context.GlobalContextHolder
import app.imageservice.ImageRepository
import localization.LocalizationHelper
import localization.LocalizationService
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import app.resolve.resolve
import com.allevan.core.asset.recipe.Asset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun ImageView.loadImageIfChanged(
	source: String?,
	lifecycleScope: LifecycleCoroutineScope,
	onResult: (Any?) -> Any? = SwitchedFunction2(0)
): Job? {
	// The tag holds the last source written by SetImageFromCoroutine, so an unchanged source with
	// a drawable already shown skips the load and returns null.
	if (tag != null && tag == source.toString() && drawable != null) {
		return null
	}
	// Clearing first keeps the previous image from showing while the new one loads.
	setImageDrawable(null)
	return setImageFrom(source, lifecycleScope, false, false, Asset.Format.Variant.THUMBNAIL, onResult)
}

fun ImageView.setImageFrom(
	source: String?,
	lifecycleScope: CoroutineScope,
	animated: Boolean = false,
	requestFlag: Boolean = false,
	variant: Asset.Format.Variant? = null,
	onResult: (Any?) -> Any? = SwitchedFunction(0)
): Job {
	val imageFlow = GlobalContextHolder.get()
		.resolveProvider(ImageRepository::class, Unit, ParamsHolder())
		.let { ResolverUtils.unwrap(it) as ImageRepository }
		.load(source, animated, requestFlag, variant)
	// flowOn moves only the upstream loading to IO; onEach runs on the collecting scope's
	// dispatcher, where the view is updated.
	val ioFlow = imageFlow.flowOn(Dispatchers.IO)
	val onEachFlow = ioFlow.onEach(SetImageFromCoroutine(this, source, animated, onResult))
	// The returned Job lets callers cancel the load; the load also ends when the scope is
	// cancelled.
	return onEachFlow.launchIn(lifecycleScope)
}

fun TextView.setLocalizedText(key: String?) {
    // A null key leaves the current text untouched.
    if (key != null) {
        val localizationService = GlobalContextHolder.get().resolve<LocalizationService>()
        text = LocalizationHelper.localize(
            localizationService, key
        )
    }
}

fun TextView.setLocalizedTextOrHide(localizationService: LocalizationService, key: String?) {
	if (key != null) {
		text = LocalizationHelper.localize(localizationService, key)
		visibility = View.VISIBLE
	} else {
		// Unlike setTextOrHide, a null value here also clears the text.
		text = ""
		visibility = View.GONE
	}
}

fun TextView.setTextOrHide(value: String?) = when (value != null) {
	true -> {
		text = value
		visibility = View.VISIBLE
	}
	false -> {
		visibility = View.GONE
	}
}
