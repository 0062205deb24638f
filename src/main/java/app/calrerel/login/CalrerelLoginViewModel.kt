package app.calrerel.login

import androidx.lifecycle.ViewModel
import app.localstorage.ProjectLocalStorage
import app.ticketing.CalrerelMemberRepository

/**
 * Holds only dependencies. The coroutine classes read both properties, which is why they are
 * public.
 */
class CalrerelLoginViewModel(val calrerelMemberRepository: CalrerelMemberRepository, val localStorage: ProjectLocalStorage) : ViewModel()
