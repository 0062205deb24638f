package app.ui

import androidx.fragment.app.Fragment

import localization.localize
import storage.draftContentStorage

// Warns when the passcode is gone while one is still stored, then stores the current one
internal fun AppOverlay.applyDraftContentToggle(value: Pair<String?, Fragment?>) {
    val settings = draftSettings
    val strings = strings
    val (text, fragment) = value
    // With no fragment shown, nothing is checked or stored.
    if (fragment == null) return
    val storedPasscode = draftContentStorage(settings.preferences).draftPasscode
    // The alert fires only when the passcode became null while a non-null one is stored.
    if (text == null && text != storedPasscode) {
        dialogs.showAlert(strings.localize("lorroRen.toggle_draft_content.signed_out.title"), strings.localize("lorroRen.toggle_draft_content.signed_out.message"), strings.localize("common.ok"))
    }
    // Stored after the check, so the comparison always sees the previous value.
    draftContentStorage(settings.preferences).draftPasscode = text
}
