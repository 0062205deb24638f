package app.schedule.collectors;

import com.allevan.lorroren.interests.recipe.Interest;
import com.allevan.lorroren.interests.recipe.InterestsConfiguration;
import com.allevan.lorroren.topbar.TopBarData;
import com.allevan.lorroren.topbar.TopBarItemSerializer;
import iz.e_2;

/**
 * Supplies a value chosen by kind. Kind 0 returns the shared wh.a_2.c value. Kind 1 yields an e_2
 * wrapping the Interest serializer. Every other kind yields an e_2 wrapping TopBarItemSerializer.
 * The two serializer cases build a new wrapper on each call, while kind 0 returns the same static
 * value.
 */
public final class ConfigProvider implements tv.a_2 {
   public final int kind;

   public ConfigProvider(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      switch (kind) {
         case 0: {
            aw.k_2<Object>[] properties = ScheduleListFragment.delegatedProperties;
            return wh.a_2.c;
         }
         case 1: {
            InterestsConfiguration.Companion companion = InterestsConfiguration.Companion;
            return new e_2<>(Interest.$serializer.INSTANCE);
         }
         // Any kind except 0 and 1 ends up here.
         default: {
            TopBarData.Companion companion = TopBarData.Companion;
            return new e_2<>(TopBarItemSerializer.INSTANCE);
         }
      }
   }
}
