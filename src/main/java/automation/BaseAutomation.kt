/*
 * Makes setUp final, so subclasses put their setup logic in onSetUp instead of overriding setUp.
 */
package automation

abstract class BaseAutomation: Automation {
    final override fun setUp() {
        onSetUp()
    }

    abstract fun onSetUp()
}
