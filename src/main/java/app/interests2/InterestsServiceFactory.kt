/*
 * Each invoke returns a new InterestsPage, and FACTORY is a shared factory instance.
 */
package app.interests2

import com.allevan.lorroren.interests.InterestsPage

class InterestsServiceFactory : () -> Any {
    override fun invoke(): Any = InterestsPage()

    companion object {
        val FACTORY = InterestsServiceFactory()
    }
}
