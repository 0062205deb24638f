/*
 * Runs the button's action through the fragment's action executor, mapping it first and passing
 * the fragment as the page.
 */
package app.onboarding.maincard

import com.allevan.lorroren.onboarding.maincard.MainActionCardDataActionButton
import com.allevan.lorroren.onboarding.maincard.mapped

private suspend fun PresentActionResultCoroutine(
    viewModel: MainActionCardFragment,
    buttonAction: MainActionCardDataActionButton.Action,
): Any = viewModel.actionExecutor.executeAction(
    action = buttonAction.mapped(),
    page = viewModel,
)
