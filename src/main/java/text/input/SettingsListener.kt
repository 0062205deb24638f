/*
 * Interface whose Holder object supplies one shared CrashlyticsSettingsListener instance.
 */
package text.input

interface SettingsListener {
     object Holder {
        val instance = CrashlyticsSettingsListener()
    }
}
