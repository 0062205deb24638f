package app.serialization

import com.allevan.lorroren.onboarding.pages.OnboardingPageAction

import ez.k_2

import iz.l0_2
import iz.y1_2

class OnboardingSerializerProvider(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Kind 0 returns l0_2 built from y1_2 twice. Any other kind returns the
        // OnboardingPageAction serializer.
        0 -> l0_2(y1_2, y1_2)
        else -> k_2(
            "com.allevan.lorroren.onboarding.pages.OnboardingPageAction",
            OnboardingPageAction::class,
            arrayOf(
                OnboardingPageAction.BluetoothPermission::class,
                OnboardingPageAction.Complete::class,
                OnboardingPageAction.Execute::class,
                OnboardingPageAction.LocationPermission::class,
                OnboardingPageAction.NotificationPermission::class,
                OnboardingPageAction.Present::class,
            ),
            arrayOf(
                OnboardingPageAction.BluetoothPermission.serializer(),
                OnboardingPageAction.Complete.serializer(),
                OnboardingPageAction.Execute.serializer(),
                OnboardingPageAction.LocationPermission.serializer(),
                OnboardingPageAction.NotificationPermission.serializer(),
                OnboardingPageAction.Present.serializer(),
            ),
            arrayOf<Annotation>(),
        )
    }
}
