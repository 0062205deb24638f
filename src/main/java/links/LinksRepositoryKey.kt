package links

import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.navigation.route.Route

/**
 * The named links of the links recipe: a route link names a [Route], a feature link a
 * [FeatureInfo]. Params fill the "{name}" placeholders of the stored value.
 */
interface LinksRepositoryKey {
    fun resolveRoute(link: String, params: Map<String, String>?): Route?
    fun featureInfo(link: String, params: Map<String, String>? = null): FeatureInfo?
}
