package com.allevan.lorroren.favorites

import localization.LocalizationService
import localization.localizedString

/**
 * Only the accessibility labels are translated; icon values pass through unchanged, and a new
 * instance is returned.
 */
fun FavoritesEditing.localize(localizationService: LocalizationService): FavoritesEditing {
    return FavoritesEditing(
        FavoritesEditing.Icon(
            icon = add.icon,
            accessibilityLabel = localizationService.localizedString(add.accessibilityLabel)
        ),
        FavoritesEditing.Icon(
            icon = remove.icon,
            accessibilityLabel = localizationService.localizedString(remove.accessibilityLabel)
        ),
    )
}
