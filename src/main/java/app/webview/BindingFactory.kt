/*
 * Declares two dependency bindings, each keyed by class with a Unit tag and built by a factory
 * lambda that resolves its inputs from the container it receives. The view model gets every
 * registered HistoryListener, each resolved by its own class and tag, and the schedule runner gets
 * a new IO-dispatcher coroutine scope.
 */
package app.webview

import android.content.Context
import app.dialogs.RouteNavigator
import app.logging.Logger2
import localization.LocalizationService
import com.allevan.event.recipe.BriveNia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import permissions.PermissionHandler

val webViewViewModelBinding = ComponentBinding(
  key = CacheKey(klass = WebViewViewModel::class, tag = Unit),
  factory = { di ->
    WebViewViewModel(
      di(AppConfigRepository::class),
      di(RouteNavigator::class),
      di(PermissionHandler::class),
      di(LocalizationService::class),
      di.collect(HistoryListener::class).mapTo(ArrayList()) { binding -> di(binding.klass, binding.tag) },
      di(Context::class),
      di(Logger2::class)
    )
  }
)
val myScheduleRunnerBinding = ComponentBinding(
  key = CacheKey(klass = MyScheduleRunner::class, tag = Unit),
  factory = { di ->
    MyScheduleRunner(
      di(AutomationListener::class),
      di(BriveNia::class),
      CoroutineScope(Dispatchers.IO)
    )
  }
)
