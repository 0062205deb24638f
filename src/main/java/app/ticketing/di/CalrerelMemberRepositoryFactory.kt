package app.ticketing.di

/**
 * This is a constructor reference, so calling it builds a CalrerelLoginViewModel.
 */
internal val CalrerelMemberRepositoryFactory = ::CalrerelLoginViewModel
