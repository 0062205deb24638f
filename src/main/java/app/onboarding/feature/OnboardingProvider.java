package app.onboarding.feature;

import com.allevan.event.performers.PerformersListData;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.onboarding.initializers.OnboardingFeatureData;
import com.allevan.lorroren.onboarding.pages.OnboardingPageInfo;
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionData;
import iz.e_2;

public final class OnboardingProvider implements tv.a_2 {
   public final int kind;

   public OnboardingProvider(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      // Kind 0 gives an e_2 over the onboarding page serializer, kind 1 gives an e_2 over the
      // widget collection serializer, and any other kind gives the default secondary accent color.
      switch (kind) {
         case 0: {
            OnboardingFeatureData.Companion companion = OnboardingFeatureData.Companion;
            return new e_2<>(OnboardingPageInfo.$serializer.INSTANCE);
         }
         case 1: {
            PerformersListData.Companion companion = PerformersListData.Companion;
            return new e_2<>(WidgetCollectionData.$serializer.INSTANCE);
         }
         default: {
            return ColorScope.Companion.defaultColors().accent.secondary;
         }
      }
   }
}
