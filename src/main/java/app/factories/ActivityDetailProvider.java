/*
 * Supplies one of four unrelated values through Kotlin's no-argument Function0 interface, with the
 * caseIndex given at construction choosing the branch in invoke. Index 0 builds a list serializer
 * of DisplayableTag and 1 returns the literal "Android". Index 2 builds a map serializer with
 * String keys and ServicesConfiguration settings as values. Any other index returns the default
 * tertiary content color.
 */
package app.factories;

import com.allevan.core.services.manager.ServicesConfiguration;
import com.allevan.event.details.initializer.ActivityDetailData;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.tags.DisplayableTag;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlin.jvm.functions.Function0;

public final class ActivityDetailProvider implements Function0 {
    /**
     * Set once in the constructor and never changed. Negative and out-of-range values fall through
     * to the default branch.
     */
    public final int caseIndex;

    public ActivityDetailProvider(int i) {
        this.caseIndex = i;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                ActivityDetailData.Companion companion = ActivityDetailData.Companion;
                return new ArrayListSerializer(DisplayableTag.Companion.serializer());
            case 1:
                return "Android";
            case 2:
                ServicesConfiguration.Companion companion2 = ServicesConfiguration.Companion;
                return new LinkedHashMapSerializer(StringSerializer.INSTANCE, ServicesConfiguration.Settings.Companion.serializer());
            default:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().getContent().getTertiary();
        }
    }
}
