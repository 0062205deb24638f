package app.providers2

import com.allevan.lorroren.accountprovider.AccountProvider
import com.allevan.lorroren.color.ColorScope
import kotlinx.serialization.PolymorphicSerializer

/** Builds one of several lazily created values, picked by [index]. */
class AccountSummaryProviderFactory(
    val index: Int,
) : () -> Any {

    /**
     * Only index 0 gives the default primary label colour. Any other index returns a new
     * AccountProvider.Spec polymorphic serializer.
     */
    override fun invoke(): Any {
        return when (index) {
            0 -> (ColorScope.defaultColors().primary.label)
            else -> (PolymorphicSerializer(AccountProvider.AccountProviderSpec::class))
        }
    }
}
