package permissions

/**
 * Data class holding definition to display to the user to provide a rationale to why a permission is
 * required in the app.
 */
public data class RationalePanelConfig(
    val title: String,
    val message: String?,
    val positiveButtonString: String?
)
