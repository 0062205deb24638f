/*
 * Maps an index to a value when invoked: 0 gives the default primary background, 1 a new
 * polymorphic serializer for AccountProviderSpec, and any other index, negatives included, a new
 * Typography.
 */
package app.providers2

import androidx.compose.material3.Typography
import com.allevan.lorroren.accountprovider.AccountProvider
import com.allevan.lorroren.color.ColorScope
import kotlinx.serialization.PolymorphicSerializer

/** Builds one of several lazily created values, picked by [index]. */
class AccountProfileProviderFactory(
    val index: Int,
) : () -> Any {

    override fun invoke(): Any {
        return when (index) {
            0 -> (ColorScope.defaultColors().primary.background)
            1 -> (PolymorphicSerializer(AccountProvider.AccountProviderSpec::class))
            else -> (Typography())
        }
    }
}
