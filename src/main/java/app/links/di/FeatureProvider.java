package app.links.di;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.links.LinksConfiguration;
import com.allevan.lorroren.navigation.feature.info.FeatureInfo;
import iz.l0_2;
import iz.y1_2;

public final class FeatureProvider implements tv.a_2 {
   public final int kind;

   public FeatureProvider(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      // Kind 0 gives an l0_2 over y1_2.a and the feature info serializer. Any other kind gives the
      // default primary text color.
      switch (kind) {
         case 0: {
            LinksConfiguration.Companion companion = LinksConfiguration.Companion;
            return new l0_2<>(y1_2.a, FeatureInfo.$serializer.INSTANCE);
         }
         default: {
            return ColorScope.Companion.defaultColors().text.primary;
         }
      }
   }
}
