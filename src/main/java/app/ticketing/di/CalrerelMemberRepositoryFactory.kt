package app.ticketing.di

import app.calrerel.login.CalrerelLoginViewModel

/**
 * This is a constructor reference, so calling it builds a CalrerelLoginViewModel.
 */
internal val CalrerelMemberRepositoryFactory = ::CalrerelLoginViewModel
