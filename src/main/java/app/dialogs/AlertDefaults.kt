package app.dialogs

/**
 * Shows a cancelable alert with one button, which runs [onButtonClicked].
 */
fun RouteNavigator.showAlertWithDefaults(
    title: String? = null,
    message: String? = null,
    buttonTitle: String? = null,
    onButtonClicked: (() -> Unit)? = null,
) = showAlert(title, message, buttonTitle, null, onButtonClicked, null, true)
