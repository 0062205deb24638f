/*
 * Each invoke creates a new InterestsFeature, and the private constructor makes FACTORY the only
 * instance.
 */
package app.interests2

import com.allevan.lorroren.interests.InterestsFeature

class InterestsFactory private constructor(): () -> Any {
    override fun invoke(): Any = InterestsFeature()

    companion object {
        val FACTORY = InterestsFactory()
    }
}
