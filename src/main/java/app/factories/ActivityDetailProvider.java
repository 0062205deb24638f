package app.factories;

import com.allevan.core.services.manager.ServicesConfiguration;
import com.allevan.event.details.initializer.ActivityDetailData;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.tags.DisplayableTag;

import iz.e_2;
import iz.l0_2;
import iz.y1_2;
import kotlin.jvm.functions.Function0;

/**
 * Picks one fixed value per caseIndex. Indexes 0–2 have their own branch, and every other value,
 * negative included, falls to the default color.
 */
public final class ActivityDetailProvider implements Function0 {
    public final int caseIndex;

    public ActivityDetailProvider(int i) {
        this.caseIndex = i;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                ActivityDetailData.Companion companion = ActivityDetailData.Companion;
                return new e_2(DisplayableTag.$serializer.INSTANCE);
            case 1:
                return "Android";
            case 2:
                ServicesConfiguration.Companion companion2 = ServicesConfiguration.Companion;
                return new l0_2(y1_2.a, ServicesConfiguration.Settings.$serializer.INSTANCE);
            default:
                ColorScope.Companion.getClass();
                // Read straight from the default palette, not resolved through any scope.
                return ColorScope.Companion.defaultColors().content.tertiary;
        }
    }
}
