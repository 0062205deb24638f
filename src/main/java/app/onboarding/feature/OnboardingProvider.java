/*
 * Supplies a value chosen by kind. Kind 0 yields a kotlinx ArrayList serializer for
 * OnboardingPageInfo pages. Kind 1 yields an ArrayList serializer for WidgetCollectionData
 * elements. Every other kind yields the secondary accent colour of the default ColorScope. Each
 * serializer call builds a new instance.
 */
package app.onboarding.feature;

import com.allevan.event.performers.PerformersListData;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.onboarding.initializers.OnboardingFeatureData;
import com.allevan.lorroren.onboarding.pages.OnboardingPageInfo;
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionData;
import kotlinx.serialization.internal.ArrayListSerializer;

public final class OnboardingProvider implements kotlin.jvm.functions.Function0 {
   public final int kind;

   public OnboardingProvider(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      switch (kind) {
         case 0: {
            OnboardingFeatureData.Companion companion = OnboardingFeatureData.Companion;
            return new ArrayListSerializer<>(OnboardingPageInfo.Companion.serializer());
         }
         case 1: {
            PerformersListData.Companion companion = PerformersListData.Companion;
            return new ArrayListSerializer<>(WidgetCollectionData.Companion.serializer());
         }
         // Any kind except 0 and 1, negative values included, returns the colour here.
         default: {
            return ColorScope.Companion.defaultColors().getAccent().getSecondary();
         }
      }
   }
}
