/*
 * Builds and shows a Material alert dialog on the context of the router's current fragment, using
 * the texts, callbacks and cancelable flag given at construction; run does all the work and can be
 * called again to show another dialog.
 */
package app.dialogs

import localization.LocalizationHelper

import com.allevan.lorroren.navigation.route.NavigationRouter

class ShowAlertCoroutine(
    val routeController: NavigationRouter,
    val negativeText: String?,
    val title: String?,
    val message: String?,
    val positiveText: String?,
    val cancelable: Boolean,
    val onPositiveClick: (() -> Unit)?,
    val onNegativeClick: (() -> Unit)?
) {
    fun run() {
        // With no current fragment or no context, run returns without showing anything.
        routeController.currentFragment.value?.context?.let {
            com.google.android.material.dialog.MaterialAlertDialogBuilder(it).apply {
                title?.let { alertTitle -> setTitle(alertTitle) }
                setMessage(message)
                // A null positiveText falls back to the localized "common.ok" text.
                setPositiveButton(
                    positiveText ?: LocalizationHelper.localize(routeController.localization, "common.ok"),
                    NullableActionClickListener(onPositiveClick)
                )
                setOnDismissListener(EmptyDismissListener())
                setCancelable(cancelable)
                // The negative button is added only when negativeText is non-null.
                negativeText?.let {
                    setNegativeButton(it, ActionClickListener(onNegativeClick))
                }
            }.show()
        }
    }
}
