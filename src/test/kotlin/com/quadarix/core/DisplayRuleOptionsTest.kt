package com.quadarix.core

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * MPDisplayRuleOptions collects a display rule's settings per style and builds them into one
 * MPImmutableDisplayRule.
 */
@RunWith(RobolectricTestRunner::class)
class DisplayRuleOptionsTest {

    @Test
    fun badgeSettingsReachTheBuiltRule() {
        val rule = MPDisplayRuleOptions().setBadgeRadius(7).setBadgeFillColor("#FF0000").build()

        assertEquals(7, rule.badgeRadius)
        assertEquals("#FF0000", rule.badgeFillColor)
    }
}
