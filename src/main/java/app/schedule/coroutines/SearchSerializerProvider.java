/*
 * Returns a value chosen by the selector. Selector 0 gives a d1_2 for the TappedSearch singleton,
 * and selector 1 a beginTransaction Method found by reflection. Selector 2 gives an e_2 of
 * onboarding page info, selector 3 an e_2 of widget collection cell layout data, and anything else
 * an e_2 wrapping y1_2.a. For selector 1, the Method stored in o6.c_2.d is read, and
 * beginTransaction is looked up on that method's return type.
 */
package app.schedule.coroutines;

import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import com.allevan.event.schedule.ScheduleLayoutData;
import com.allevan.event.schedule.content.ContentScheduleItem;
import com.allevan.event.schedule.viewmodel.ScheduleAction$User$TappedSearch;
import com.allevan.lorroren.navigation.feature.DIFeatureResolver;
import com.allevan.lorroren.onboarding.pages.OnboardingPageInfo;
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData;

import iz.d1_2;
import iz.e_2;
import iz.y1_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public final class SearchSerializerProvider implements tv.a_2 {
    public final int selector;

    public SearchSerializerProvider(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return new d1_2<>("com.allevan.event.schedule.viewmodel.ScheduleAction.User.TappedSearch", ScheduleAction$User$TappedSearch.INSTANCE, new Annotation[0]);
            case 1:
                Method method = null;
                try {
                    // If the stored method is null, or its return type is null, the lookup is
                    // skipped and null is returned.
                    Method method2 = (Method) ((ev.k_2) o6.c_2.d).getValue();
                    if (method2 != null) {
                        Class<?> returnType = method2.getReturnType();
                        if (returnType != null) {
                            // The types int, SQLiteTransactionListener, int and CancellationSignal
                            // must match the declared parameters exactly. Any mismatch throws
                            // NoSuchMethodException, which the catch turns into null.
                            method = returnType.getDeclaredMethod("beginTransaction", Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class);
                            return method;
                        }
                    }
                    return method;
                } catch (Throwable unused) {
                    return null;
                }
            case 2:
                DIFeatureResolver.OnboardingParams.Companion companion = DIFeatureResolver.OnboardingParams.Companion;
                return new e_2<>(OnboardingPageInfo.$serializer.INSTANCE);
            case 3:
                ScheduleLayoutData.Companion companion2 = ScheduleLayoutData.Companion;
                return new e_2<>(WidgetCollectionCellLayoutData.$serializer.INSTANCE);
            default:
                ContentScheduleItem.Companion companion3 = ContentScheduleItem.Companion;
                return new e_2<>(y1_2.a);
        }
    }
}
