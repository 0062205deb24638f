package app.activity

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.allevan.lorroren.rootview.RootViewStore
import context.GlobalContextHolder
import session.SessionManager

/**
 * State of the main activity that outlives its recreation; its services come from the global
 * resolver on first use.
 */
class MainViewModel : ViewModel() {

    val rootViewStore = lazy { GlobalContextHolder.resolve<RootViewStore>() }

    val sessionState = lazy { GlobalContextHolder.resolve<SessionManager>() }

    val activeHost = lazy { GlobalContextHolder.resolve<ActivityHost>() }

    /**
     * Deep links and notification taps ("onTap") are opened through the route navigator, which is
     * not in the build yet, so no intent is redirected.
     */
    suspend fun redirect(intent: Intent): Boolean = false
}
