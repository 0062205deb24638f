/*
 * Builds a new FavoritesEditing in which icon strings are copied unchanged and both accessibility
 * labels are passed through the localization service.
 */
package com.allevan.lorroren.favorites

import localization.LocalizationService
import localization.localize

fun FavoritesEditing.localize(localizationService: LocalizationService): FavoritesEditing {
    // Arguments are positional: the first Icon fills add and the second fills remove.
    return FavoritesEditing(
        FavoritesEditing.Icon(
            icon = add.icon,
            accessibilityLabel = localizationService.localize(add.accessibilityLabel)
        ),
        FavoritesEditing.Icon(
            icon = remove.icon,
            accessibilityLabel = localizationService.localize(remove.accessibilityLabel)
        ),
    )
}
