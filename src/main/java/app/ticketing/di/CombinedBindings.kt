/*
 * Bindings that build the Calrerel login view model through the constructor reference
 * CalrerelMemberRepositoryFactory, and the interests board preview view model, from resolved
 * dependencies.
 */
package app.ticketing.di

import android.content.Context
import com.allevan.core.localstorage.LocalStorage
import com.allevan.lorroren.interests.recipe.InterestsConfigurationStore
import app.ticketing.CalrerelMemberRepository

/**
 * Argument order must match the CalrerelLoginViewModel constructor: the repository comes first,
 * then the storage.
 */
internal val calrerelLoginViewModelBinding: Resolver.(ParamsHolder) -> CalrerelLoginViewModel = {
    CalrerelMemberRepositoryFactory(resolve<CalrerelMemberRepository>(), resolve<LocalStorage>())
}

internal val interestsBoardPreviewViewModelBinding: Resolver.(ParamsHolder) -> InterestsBoardPreviewViewModel = {
    InterestsBoardPreviewViewModel(resolve<Context>(), resolve<InterestsConfigurationStore>())
}
