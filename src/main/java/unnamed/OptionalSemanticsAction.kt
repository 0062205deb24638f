package unnamed

import com.allevan.event.schedule.viewmodel.ScheduleAction
import com.allevan.event.schedule.viewmodel.ScheduleListViewModel
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Kind 0: semantics block that sets the captured description, if any.
 * Other kinds: forwards a "my schedule" toggle to the captured view model.
 */
class OptionalSemanticsAction(
	@JvmField val captured: Any?,
	@JvmField val kind: Int,
) : (Any?) -> Unit {
	override fun invoke(p1: Any?): Unit {
		when (kind) {
			0 -> {
				// Kind 0 expects a String or null; a null description leaves the receiver
				// untouched.
				val description = captured as String?
				val receiver = p1 as SemanticsPropertyReceiver
				if (description != null) {
					receiver.contentDescription = description
				}
				return Unit
			}
			else -> {
				// Any kind other than 0 casts unchecked, so a mismatched captured or p1 throws
				// ClassCastException here.
				val model = captured as ScheduleListViewModel
				val selected = p1 as Boolean
				model.dataSource.send(ScheduleAction.User.TappedMySchedule(selected))
				return Unit
			}
		}
	}
}
