package automation

/**
 * A background behaviour configured by content; AutomationRegistrar resolves it by its
 * AutomationKey and sets it up once.
 */
interface Automation {
    fun setUp()
}
