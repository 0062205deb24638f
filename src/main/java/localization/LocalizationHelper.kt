package localization

/**
 * Static form of [localize] for Java callers and for calls that pass the service as an argument.
 */
object LocalizationHelper {
    @JvmStatic
    fun localize(service: LocalizationService, key: String): String = service.localize(key)
}
