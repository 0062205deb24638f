/*
 * Supplies one of two kotlinx.serialization serializers when invoked, chosen by kind. One handles
 * maps with string keys and string values. The other is a sealed-class serializer for
 * OnboardingPageAction that covers six subclasses. A new serializer instance is built on every
 * call.
 */
package app.serialization

import com.allevan.lorroren.onboarding.pages.OnboardingPageAction

import kotlinx.serialization.SealedClassSerializer

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
class OnboardingSerializerProvider(val kind: Int) : () -> Any? {
    /**
     * In the sealed branch, the subclass array and the serializer array are paired by index, so
     * both must list the six subclasses in the same order.
     */
    override fun invoke(): Any? = when (kind) {
        // Kind 0 picks the string map serializer; any other value, such as 1, picks the sealed
        // serializer.
        0 -> MapSerializer(String.serializer(), String.serializer())
        else -> SealedClassSerializer(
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
        )
    }
}
