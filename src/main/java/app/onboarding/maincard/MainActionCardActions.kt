package app.onboarding.maincard

import androidx.compose.runtime.Composable
import com.allevan.lorroren.onboarding.maincard.MainActionCardDataActionButton
import com.allevan.lorroren.onboarding.maincard.MainActionCardLayoutData

/**
 * The card's main and skip buttons; each hands its action (null: just move on) to [onAction].
 */
@Composable
fun MainActionCardActions(
    data: MainActionCardLayoutData,
    isLoading: Boolean,
    onAction: (MainActionCardDataActionButton.Action?) -> Unit,
) {
    MainActionCardView(
        title = data.mainButton?.title,
        onTitleClick = { onAction(data.mainButton?.action) },
        skipText = data.skipButton?.title,
        onSkipClick = { onAction(data.skipButton?.action) },
        isLoading = isLoading,
    )
}
