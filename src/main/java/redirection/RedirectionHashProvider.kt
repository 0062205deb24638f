package redirection

import com.allevan.lorroren.navigation.layout.RedirectionHash

/**
 * A screen that tells which feature and params it shows, so a redirection to the same hash can
 * find it instead of opening it again.
 */
interface RedirectionHashProvider {
    val redirectionHash: RedirectionHash?
}
