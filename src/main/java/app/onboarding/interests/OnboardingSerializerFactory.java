package app.onboarding.interests;

import com.allevan.lorroren.interests.recipe.Interest;
import com.allevan.lorroren.onboarding.ads.AdOnboardingData;
import com.allevan.lorroren.onboarding.ads.AdOnboardingPageData;

import iz.e_2;
import iz.y1_2;

public final class OnboardingSerializerFactory implements tv.a_2 {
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
                    return new e_2<>(y1_2.a);
                }
            default:
                {
                    AdOnboardingPageData.Companion companion = AdOnboardingPageData.Companion;
                    return new e_2<>(AdOnboardingData.$serializer.INSTANCE);
                }
        }
    }
}
