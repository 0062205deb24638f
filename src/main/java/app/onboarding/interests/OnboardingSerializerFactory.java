/*
 * Lazy serializer provider whose behaviour depends on the integer id it is built with. Id 0 yields
 * a list serializer for strings. Any other id yields a list serializer for AdOnboardingData. Each
 * invoke creates a new serializer instance, so callers that need a single instance must keep the
 * first one.
 */
package app.onboarding.interests;

import com.allevan.lorroren.interests.recipe.Interest;
import com.allevan.lorroren.onboarding.ads.AdOnboardingData;
import com.allevan.lorroren.onboarding.ads.AdOnboardingPageData;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;

public final class OnboardingSerializerFactory implements kotlin.jvm.functions.Function0 {
    public final int $r8$classId;

    public OnboardingSerializerFactory(int classId) {
        $r8$classId = classId;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                {
                    Interest.Companion companion = Interest.Companion;
                    return new ArrayListSerializer<>(StringSerializer.INSTANCE);
                }
            // Every id other than 0, not only 1, lands in this branch.
            default:
                {
                    AdOnboardingPageData.Companion companion = AdOnboardingPageData.Companion;
                    return new ArrayListSerializer<>(AdOnboardingData.Companion.serializer());
                }
        }
    }
}
