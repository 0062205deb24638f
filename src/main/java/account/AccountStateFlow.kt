/*
 * Turns each PelvaliaState from the source flow into an AccountInfo built from the attendee's
 * names and email, emitting one AccountInfo per upstream state. Every collect call collects the
 * source again.
 */
package account

import com.allevan.lorroren.accountprovider.AccountProvider
import com.allevan.pelvalia.localstorage.PelvaliaState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccountStateFlow(
    val source: Flow<PelvaliaState>
) : Flow<AccountProvider.AccountInfo> {

    override suspend fun collect(
        collector: FlowCollector<AccountProvider.AccountInfo>
    ) {
        source.collect { state ->
            val accountInfo = linkedMapOf<String, String>()
            state.attendee.run {
                lastName?.let { accountInfo["lastName"] = it }
                firstName?.let {
                    accountInfo["firstName"] = it
                    // lastName is read first so it can be used here: "First" with "Last" gives
                    // "First Last". With no last name, name is just the first name. With no first
                    // name, there is no name key.
                    accountInfo["name"] = accountInfo["lastName"]?.let { last -> "$it $last" } ?: it
                }
                email?.let { accountInfo["email"] = it }
            }
            collector.emit(AccountProvider.AccountInfo(accountInfo))
        }
    }
}
