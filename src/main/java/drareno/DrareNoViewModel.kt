package drareno

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ticketing.TicketingProvider
import kotlin.coroutines.CoroutineContext

/**
 * ViewModel to handle the scanning of tickets.
 */
class DrareNoViewModel(
    private val ticketingProvider: TicketingProvider,
    val backgroundCoroutineContext: CoroutineContext
) : ViewModel() {

    /**
     * With replay = 0 nothing is kept for later collectors, so this first state is never
     * delivered; the one-state buffer lets the loaded state reach a waiting collector.
     */
    private val mutableState: MutableSharedFlow<DrareNoState> =
        MutableSharedFlow<DrareNoState>(replay = 0, extraBufferCapacity = 1).also { it.tryEmit(DrareNoState.Success(null)) }

    /**
     * The state of the scanning.
     */
    val state: MutableSharedFlow<DrareNoState> = mutableState

    /**
     * Loads the tickets and publishes the result to [state].
     */
    fun fetchTickets() {
        viewModelScope.launch(backgroundCoroutineContext) {
            // Any failure, including cancellation, is published as Error instead of being thrown.
            try {
                val tickets = ticketingProvider.getTickets()
                mutableState.tryEmit(DrareNoState.Success(tickets))
            } catch (e: Throwable) {
                mutableState.tryEmit(DrareNoState.Error(e))
            }
        }
    }

    /**
     * Suspends the caller until logout finishes on the background context.
     */
    suspend fun logout() = withContext(backgroundCoroutineContext) {
        ticketingProvider.logout()
    }
}
