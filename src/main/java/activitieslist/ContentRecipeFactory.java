package activitieslist;

import com.allevan.core.content.manager.ContentConfiguration;

import kotlin.jvm.functions.Function0;

/**
 * classId 0 returns the fragment's separator header; any other id builds the wrapper around the
 * recipe serializer below.
 */
public final class ContentRecipeFactory implements Function0 {
    // Selects which value invoke() produces
    public final int classId;

    public ContentRecipeFactory(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                return ActivitiesListFragment.Companion.createSeparatorHeader();
            default:
                ContentConfiguration.Companion companion = ContentConfiguration.Companion;
                return new kotlinx.serialization.internal.ArrayListSerializer<>(ContentConfiguration.Recipe.Companion.serializer());
        }
    }
}
