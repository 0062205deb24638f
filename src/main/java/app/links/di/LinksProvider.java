/*
 * Supplies a value chosen by kind. Kind 0 yields an l0_2 built from y1_2.a and RouteSerializer.
 * Kind 1 yields the secondary accent colour of the default ColorScope. Every other kind yields a
 * new ug.a_2 tagged "deeplink", and each call creates a fresh instance.
 */
package app.links.di;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.links.LinksConfiguration;
import com.allevan.lorroren.navigation.route.RouteSerializer;
import iz.l0_2;
import iz.y1_2;

public final class LinksProvider implements tv.a_2 {
   public final int kind;

   public LinksProvider(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      switch (kind) {
         case 0: {
            LinksConfiguration.Companion companion = LinksConfiguration.Companion;
            return new l0_2<>(y1_2.a, RouteSerializer.INSTANCE);
         }
         case 1: {
            return ColorScope.Companion.defaultColors().accent.secondary;
         }
         default:
            return new ug.a_2("deeplink");
      }
   }
}
