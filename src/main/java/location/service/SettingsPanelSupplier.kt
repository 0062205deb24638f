package location.service

import android.content.Intent
import android.net.Uri
import localization.localize
import permissions.SettingsPanelConfig

/**
 * Builds the settings panel shown when location permission was refused for good: location dialog
 * texts, the shared permissions button labels, and an intent to this app's settings page.
 */
internal class SettingsPanelSupplier(val serv: ConcreteLocationService) : () -> SettingsPanelConfig {
    override fun invoke(): SettingsPanelConfig {
        val localization = serv.localizationService
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        // The package: scheme makes the settings page target this app's own package name.
        intent.data = Uri.parse("package:" + serv.context.packageName)
        return SettingsPanelConfig(
            localization.localize("location.settings_dialog.default_title"),
            localization.localize("location.settings_dialog.default_message"),
            localization.localize("permissions.settings_dialog.positive_button"),
            localization.localize("permissions.settings_dialog.negative_button"),
            intent,
        )
    }
}
