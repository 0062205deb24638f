package app.ui

import androidx.compose.ui.platform.ComposeView
import content.manager.ContentManager
import dialogs.AlertPresenter
import allevan.draftcontent.DraftContentManager
import app.dialogs.RouteNavigator
import kotlinx.coroutines.launch
import localization.LocalizationService
import storage.DraftSettings

class AppOverlay(val sessionStore: ContentManager, val flagRepository: DraftContentManager, val dialogs: AlertPresenter, val strings: LocalizationService, val navigator: RouteNavigator, val draftSettings: DraftSettings) : ComposeViewBinder {
    override fun bindLifecycle(view: ComposeView, owner: androidx.lifecycle.n_2) {
        // Content is set again on every bind.
        view.setContent(i1.h_2(1360151109, true, AppOverlayContent(this)))
        // Each bind launches a new observer on owner, running alongside any earlier one.
        owner.launch { observeDraftContentToggle() }
    }
}
