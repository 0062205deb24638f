package content

import services.ScreenService

/**
 * What screens.ScreenFactory builds for MetricsAssembly's ScreenService binding.
 */
class ScreenContent : ScreenService
