/*
 * Supplies one of two values, chosen by the kind passed to the constructor. Kind 0 yields a
 * kotlinx serializer for a LinkedHashMap from String keys to FeatureInfo values. Every other kind
 * yields the primary content colour of the default ColorScope.
 */
package app.links.di;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.links.LinksConfiguration;
import com.allevan.lorroren.navigation.feature.info.FeatureInfo;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.StringSerializer;

public final class FeatureProvider implements kotlin.jvm.functions.Function0 {
   public final int kind;

   public FeatureProvider(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      switch (kind) {
         case 0: {
            LinksConfiguration.Companion companion = LinksConfiguration.Companion;
            return new LinkedHashMapSerializer<>(StringSerializer.INSTANCE, FeatureInfo.Companion.serializer());
         }
         // Any kind other than 0, negative values included, lands here.
         default: {
            return ColorScope.Companion.defaultColors().getContent().getPrimary();
         }
      }
   }
}
