package state

import com.allevan.event.schedule.viewmodel.ScheduleAction
import com.allevan.event.schedule.viewmodel.ScheduleReducer
import com.allevan.event.schedule.viewmodel.ScheduleState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The schedule screen's state: actions sent to it are reduced one after another, in order, on
 * [scope].
 */
class ScheduleStateHolder(initial: ScheduleState, private val reducer: ScheduleReducer, scope: CoroutineScope) {
    private val mutableState = MutableStateFlow(initial)

    val state: StateFlow<ScheduleState> = mutableState.asStateFlow()

    /** The same state, under the name the schedule coroutines read it by. */
    val flow: StateFlow<ScheduleState>
        get() = state

    private val actions = Channel<ScheduleAction>(Channel.UNLIMITED)

    init {
        scope.launch { for (action in actions) mutableState.value = reducer.reduce(mutableState.value, action) }
    }

    fun send(action: ScheduleAction) {
        actions.trySend(action)
    }
}
