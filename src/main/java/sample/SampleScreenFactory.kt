/*
 * Acts as a factory function that builds a new SampleFeature on each call.
 */
package sample

import com.allevan.lorroren.sample.SampleFeature

object SampleScreenFactory : () -> SampleFeature {

    override fun invoke(): SampleFeature = SampleFeature()
}
