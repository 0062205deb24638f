package activitieslist;

import com.allevan.core.content.manager.ContentConfiguration;

import kotlin.jvm.functions.Function0;

/**
 * classId 0 returns the fragment's attach result; any other id builds the wrapper around the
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
                return ActivitiesListFragment.attachToParentResult();
            default:
                ContentConfiguration.Companion companion = ContentConfiguration.Companion;
                return new iz.e_2<>(ContentConfiguration.Recipe.$serializer.INSTANCE);
        }
    }
}
