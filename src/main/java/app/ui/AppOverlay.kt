/*
 * Binds a Compose overlay to a lifecycle: the view renders AppOverlayContent for this overlay, and
 * a coroutine in the given scope keeps the stored draft passcode in step with the passcode flow
 * and the shown root fragment, showing an alert through dialogs when needed.
 */
package app.ui

import androidx.compose.ui.platform.ComposeView
import content.manager.ContentManager
import allevan.draftcontent.DraftContentManager
import app.dialogs.RouteNavigator
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.launch
import localization.LocalizationService
import storage.DraftSettings

class AppOverlay(val sessionStore: ContentManager, val flagRepository: DraftContentManager, val dialogs: RouteNavigator, val strings: LocalizationService, val navigator: RouteNavigator, val draftSettings: DraftSettings) : ComposeViewBinder {
    override fun bindLifecycle(view: ComposeView, owner: LifecycleCoroutineScope) {
        view.setContent { AppOverlayContent(this) }
        owner.launch { observeDraftContentToggle() }
    }
}
